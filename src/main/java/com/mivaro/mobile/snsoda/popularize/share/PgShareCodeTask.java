/*
 * Asks with a GET request for the mini-program page path of a group-buy commodity. The three
 * setters store the request fields that getRequestBody sends, and any field left unset stays null.
 * onNetResponse accepts the answer only when the head flag is "1", a data object exists and that
 * object holds a non-null pageUrl.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼购小程序页: the mini-program page of a group-buy commodity, to open in WeChat; the data is the
 * page path (a String).
 */
public class PgShareCodeTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String activityId;

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        // Appended to UrlConfig.sucsUrl with no separator added; the leading slash comes from this
        // path.
        return UrlConfig.sucsUrl + "/api/tuike/share/pgMiniProgramPage.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("activityId", activityId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // A missing flag reads as "" and fails. errorMsg travels with the failure, or "" when it
        // is absent.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // isNull is true both when pageUrl is absent and when it is JSON null, so both cases fail.
        // An empty string passes and is returned as the path.
        if (data.isNull("pageUrl")) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, data.optString("pageUrl"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message.
        return new BasicNetResult(false, "");
    }
}
