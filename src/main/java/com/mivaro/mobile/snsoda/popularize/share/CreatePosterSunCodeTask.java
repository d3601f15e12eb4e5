/*
 * Builds one GET request for a poster's mini-program code and turns the JSON answer into a result.
 * The caller fills the six request fields through setParams, setRequestId and setShareId before
 * the task runs. getRequestBody reads those fields in a fixed order, and onNetResponse reads the
 * answer. Any field that was not set is still null when the body is built.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreatePosterSunCodeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 画报小程序码: the mini-program page and code of a commodity poster; the data is a
 * CreatePosterSunCodeBean.
 */
public class CreatePosterSunCodeTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String activityId;
    private String pgActivityId;
    private String requestId;
    private String shareId;

    public void setParams(String commodityCode, String supplierCode, String activityId, String pgActivityId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.pgActivityId = pgActivityId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        // The path is appended to UrlConfig.sumfsUrl with no separator added.
        return UrlConfig.sumfsUrl + "tuike/poster/createPosterSunCode.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A new list is built on each call, so the body reflects the fields as they stand at that
        // moment.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("pgActivityId", pgActivityId));
        params.add(new BasicNameValuePair("requestId", requestId));
        params.add(new BasicNameValuePair("shareId", shareId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Success needs three checks to pass in order: a JSON answer, a "head" object whose
        // successFlg is the string "1", and a "data" object.
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // optString gives "" for a missing flag, so a head without successFlg fails here too. The
        // server's errorMsg goes with the failure, or "" when it is absent.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // Only the data object, not the whole answer, is handed to the bean.
        return new BasicNetResult(true, new CreatePosterSunCodeBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure gives a failed result with an empty message, so no server text
        // reaches the caller on this path.
        return new BasicNetResult(false, "");
    }
}
