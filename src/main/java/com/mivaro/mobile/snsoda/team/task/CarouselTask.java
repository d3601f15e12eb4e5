/*
 * Fetches carousel data from the team queryCarousel.json endpoint and turns the reply into a
 * CarouselInfo wrapped in a BasicNetResult. The base JSON task builds the request from getUrl,
 * getRequestBody and getMethod, then hands the reply to onNetResponse or onNetErrorResponse.
 * onNetResponse casts the reply to JSONObject and delegates to parseResponse, which checks the
 * "head" object before it reads "data".
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.CarouselInfo;

import java.util.List;

import org.json.JSONObject;

public class CarouselTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryCarousel.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameter pairs are sent, so the request body is null.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Success needs head.successFlg to read "1" after optString coercion, so a numeric 1 also
     * passes. For example, {"head":{"successFlg":"0","errorMsg":"busy"}} fails with "busy".
     */
    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject body = response.optJSONObject("data");
        CarouselInfo carouselInfo = new CarouselInfo(body);
        return new BasicNetResult(true, carouselInfo);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
