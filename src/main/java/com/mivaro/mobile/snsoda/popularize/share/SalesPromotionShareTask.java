/*
 * Asks for the share page of a sales-promotion rebate activity for one customer number; both
 * values are set together through setParams. The answer passes only with a head flag of "1" and a
 * data object. The bean is then built from the "activity" object inside data.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.XPCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 促销返利分享页: the share page of a sales-promotion rebate activity for the member; the data is an
 * XPCreateShareBean.
 */
public class SalesPromotionShareTask extends SuningJsonTask {
    private String activityId;
    private String custNum;

    public void setParams(String activityId, String custNum) {
        this.activityId = activityId;
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        // Appended to UrlConfig.sumfsUrl with no separator added.
        return UrlConfig.sumfsUrl + "tuike/promotion/querySalesPromotionSharePage.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("custNum", custNum));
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
        // A missing flag reads as "" and fails, with errorMsg carried along.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // optJSONObject gives null when "activity" is missing or is not an object. The result is
        // still a success, and the bean receives that null.
        return new BasicNetResult(true, new XPCreateShareBean(data.optJSONObject("activity")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with an empty message.
        return new BasicNetResult(false, "");
    }
}
