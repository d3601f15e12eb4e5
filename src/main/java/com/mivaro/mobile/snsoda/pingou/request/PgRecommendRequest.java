/*
 * Requests the recommendation endpoint under UrlConfig.pguaUrl with no parameters and turns the
 * answer into a BasicNetResult. On success the result carries a PgRecommendBean built from "data".
 * A null response fails with no message, a code other than "1" fails with "msg", and a network
 * error fails with an empty message.
 */
package com.mivaro.mobile.snsoda.pingou.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.pingou.bean.PgRecommendBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the recommended group-buying goods shown when a search finds nothing.
 */
public class PgRecommendRequest extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/recommend.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();

        // No parameters are sent; the list is empty but never null.
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Code "1" with a data object succeeds; any other code fails with the server's msg.
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // optJSONObject gives null when "data" is missing or is not an object, and PgRecommendBean
        // turns that into an empty goods list, so the call still succeeds.
        return new BasicNetResult(true, new PgRecommendBean(json.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
