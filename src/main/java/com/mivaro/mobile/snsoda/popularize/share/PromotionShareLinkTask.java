/*
 * Requests the promotion share content for a single commodity. The core codes come from
 * setRequestParams, while dataFlowId, shareType, picUrl and commodityName each have their own
 * setter. All of them must be set before getRequestBody runs, since the body reads the fields at
 * that point. The whole response is handed to CreateShareLinkBean together with shareType, and
 * parseResponse reports success for every reply it receives.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 获取单品推客分享消息
 */
public class PromotionShareLinkTask extends SuningJsonTask {
    private String supplierCode;
    private String commodityCode;
    private String activityType;
    private String commodityType;
    private String couponActivityId;
    private String promotionCoupon;
    private String activityId;
    private String keyWord;
    private String picUrl;
    private String commodityName;
    private String dataFlowId;
    /**
     * -1 is the value passed to CreateShareLinkBean when setShareType is never called.
     */
    private int shareType = -1;

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * This does not set dataFlowId, picUrl or commodityName; call their setters separately.
     */
    public void setRequestParams(String commodityCode, String supplierCode,
                                 String activityId, String activityType, String commodityType,
                                 String keyWord, String couponActivityId, String promotionCoupon) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.activityType = activityType;
        this.commodityType = commodityType;
        this.keyWord = keyWord;
        this.couponActivityId = couponActivityId;
        this.promotionCoupon = promotionCoupon;
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/share/promotionLink.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("activityId", activityId));
        list.add(new BasicNameValuePair("activityType", activityType));
        list.add(new BasicNameValuePair("commodityType", commodityType));
        // A non-empty keyword switches on businessType "1", and the keyword is sent Base64-encoded
        // from the platform-default byte encoding. Base64.DEFAULT breaks lines every 76 characters
        // and ends with a newline, so the sent value carries a trailing line break.
        if (!TextUtils.isEmpty(keyWord)) {
            list.add(new BasicNameValuePair("businessType", "1"));
            list.add(new BasicNameValuePair("keyWord", Base64.encodeToString(keyWord.getBytes(), Base64.DEFAULT)));
        }
        list.add(new BasicNameValuePair("isSupportcoup", "1"));
        list.add(new BasicNameValuePair("couponActivityId", couponActivityId));
        // A promotionCoupon of "1" or "2" maps to "1"; anything else, including null, maps to "0".
        // For example, "2" sends "1" and "3" sends "0".
        list.add(new BasicNameValuePair("isPromotionCoupon", TextUtils.equals("1", promotionCoupon) || TextUtils.equals("2", promotionCoupon) ? "1" : "0"));
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        // picUrl and commodityName are always sent, as null when their setters were not called.
        list.add(new BasicNameValuePair("picUrl", picUrl));
        list.add(new BasicNameValuePair("commodityName", commodityName));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // No status check happens here, so a reply that reports an error is still returned as
        // success, with a bean built from it.
        CreateShareLinkBean createShareLinkBean = new CreateShareLinkBean(jsonObject, shareType);
        return new BasicNetResult(true, createShareLinkBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

}
