/*
 * Requests a member's share link for a group-buy commodity. setParams fills the seven commodity
 * and activity fields, and the other setters add the share id, data-flow id, name, picture and
 * share type. getRequestBody sends all eleven strings in a fixed order, with unset ones as null.
 * The answer is checked here only for being non-null; the whole JSON goes to CreateShareLinkBean
 * together with the group-buy flag true and the share type.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼购推广链接: the member's share link of a group-buy commodity (link, command, mini-program page
 * and code); the data is a CreateShareLinkBean read in group-buy mode with the share type.
 */
public class PgShareLinkTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String activityId;
    private String activityType;
    private String commodityType;
    private String pgActionId;
    private String couponActivityId;
    private String shareId;
    private String dataFlowId;
    private String commodityName;
    private String picUrl;
    /**
     * This field is not sent to the server; it is only passed to the bean when the answer is read.
     * It stays -1 when setShareType is never called.
     */
    private int shareType = -1;

    public void setParams(String commodityCode, String supplierCode, String activityId, String activityType,
                          String commodityType, String pgActionId, String couponActivityId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.activityType = activityType;
        this.commodityType = commodityType;
        this.pgActionId = pgActionId;
        this.couponActivityId = couponActivityId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        // Appended to UrlConfig.sucsUrl as it stands; the leading slash comes from this path.
        return UrlConfig.sucsUrl + "/api/tuike/share/pgPromotionLink.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The list covers every string field. shareType is the one field that is not sent.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("activityType", activityType));
        params.add(new BasicNameValuePair("commodityType", commodityType));
        params.add(new BasicNameValuePair("pgActionId", pgActionId));
        params.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        params.add(new BasicNameValuePair("shareId", shareId));
        params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        params.add(new BasicNameValuePair("commodityName", commodityName));
        params.add(new BasicNameValuePair("picUrl", picUrl));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Any non-null answer counts as success, with no head or flag checked here. The bean gets
        // the whole object, not its data part, along with true and shareType.
        return new BasicNetResult(true, new CreateShareLinkBean(json, true, shareType));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with an empty message.
        return new BasicNetResult(false, "");
    }
}
