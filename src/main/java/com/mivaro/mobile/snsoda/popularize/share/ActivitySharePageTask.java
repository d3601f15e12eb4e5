/*
 * Requests the share page info for a marketing activity. setParams fills the activity id, share
 * type and optional share URL, and getRequestBody turns them into request pairs. onNetResponse
 * hands the JSON to parseResponse, which wraps the activity object in an ActionCreateShareBean.
 * setParams must run before the request is built, or the pairs carry null values.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ActionCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 营销活动分享
 */

public class ActivitySharePageTask extends SuningJsonTask {
    private String activityId, shareType, shareUrl;

    public void setParams(String activityId, String shareType, String shareUrl) {
        this.activityId = activityId;
        this.shareType = shareType;
        this.shareUrl = shareUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdActivitySharePageInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("type", shareType));
        // The share URL is sent only for share type "2" and only when it is non-empty; other types
        // ignore it.
        if (TextUtils.equals("2", shareType) && !TextUtils.isEmpty(shareUrl)) {
            params.add(new BasicNameValuePair("shareUrl", shareUrl));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Fails when the body, its head or its data object is missing, and also when head.successFlg
     * is not "1", in which case head.errorMsg becomes the message. The adActivitiey object may
     * itself be absent; optJSONObject then passes null to ActionCreateShareBean, and the result
     * still counts as success.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        Log.e("dsyt", json.toString());
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }

        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        JSONObject drawResult = data.optJSONObject("adActivitiey");
        ActionCreateShareBean createBean = new ActionCreateShareBean(drawResult);
        return new BasicNetResult(true, createBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are reported as failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
