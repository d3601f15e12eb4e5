/*
 * Sends a target url by GET and returns the server's share link as a String in a successful
 * result. It fails on a missing body or head, on a successFlg other than "1" (with the server's
 * errorMsg), or on data without a usable shareUrl. A network error fails with an empty message.
 */
package com.mivaro.mobile.snsoda.share.task;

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
 * 拼购分享链接: turns a group-buy target url into the member's share link; the data is the link
 * (a String).
 */
public class ShareLinkRequest extends SuningJsonTask {
    private String targetUrl;

    public ShareLinkRequest(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/share/queryShareLink.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("targetUrl", targetUrl));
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
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        // isNull is true both for a missing key and for a JSON null, so a success always holds a
        // link, though it may be an empty string; optString turns a non-string value into its
        // text.
        if (data == null || data.isNull("shareUrl")) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, data.optString("shareUrl"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
