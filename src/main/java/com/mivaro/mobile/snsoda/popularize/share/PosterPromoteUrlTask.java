/*
 * Requests the member's promote url for an activity poster. setParams supplies the customer
 * number, isNpp, channel, activity url and activity id, and setRequestId and setShareId add two
 * more fields. getRequestBody sends all seven strings in a fixed order, with null where a field is
 * unset. The answer is accepted only with a "head" whose successFlg is "1" and a "data" object.
 * That data is read into the same PosterShareListBean type that PosterListTask returns, so callers
 * cast to that type for both tasks.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 画报推广链接: the member's promote url of an activity poster, with the QR flag and the mini-program
 * code url; the data is a PosterShareListBean.
 */
public class PosterPromoteUrlTask extends SuningJsonTask {
    private String custNum;
    private String isNpp;
    private String channelId;
    /**
     * Nothing here changes this value before it goes into the body.
     */
    private String activityUrl;
    private String activityId;
    private String requestId;
    private String shareId;

    public void setParams(String custNum, String isNpp, String channelId, String activityUrl, String activityId) {
        this.custNum = custNum;
        this.isNpp = isNpp;
        this.channelId = channelId;
        this.activityUrl = activityUrl;
        this.activityId = activityId;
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
        // Appended to UrlConfig.sumfsUrl with no separator added.
        return UrlConfig.sumfsUrl + "tuike/poster/queryPosterPromoteUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("isNpp", isNpp));
        params.add(new BasicNameValuePair("channelId", channelId));
        params.add(new BasicNameValuePair("activityUrl", activityUrl));
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("requestId", requestId));
        params.add(new BasicNameValuePair("shareId", shareId));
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
        // A missing flag reads as "" and fails. errorMsg, or "" when it is absent, is carried with
        // the failure.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // Only the data part goes to the bean.
        return new BasicNetResult(true, new PosterShareListBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with an empty message.
        return new BasicNetResult(false, "");
    }
}
