/*
 * Fetches the template share links of one activity id by GET and hands the data object to
 * ShareUrls.fromJson, whose result becomes the success data.
 */
package com.mivaro.mobile.snsoda.share.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.share.model.ShareUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 模板化分享: the links of a template share (command, share link, mini-program page and code) for
 * an activity id; the data is a ShareUrls.
 */
public class TemplateTask extends SuningJsonTask {
    /**
     * Sent as the only request parameter, adId, exactly as given.
     */
    private String adId;

    public TemplateTask(String adId) {
        this.adId = adId;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/ad/v1/queryTemplateShareUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("adId", adId));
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
        // The checks run in order: no body, no head, a successFlg other than "1" (the only case
        // carrying the server's errorMsg), then no data. Any of them gives a failed result, and
        // ShareUrls is never built.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, ShareUrls.fromJson(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport error gives a failure with an empty message rather than the error's details.
        return new BasicNetResult(false, "");
    }
}
