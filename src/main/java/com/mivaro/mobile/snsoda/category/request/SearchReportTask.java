/*
 * Collects four request fields through setParams, which has to be called before the request body
 * is built, and sends them as form pairs to the hot-words path under the configured base address.
 * The JSON reply becomes a BasicNetResult: a failure carries the server's msg, and a success
 * carries a HotWordListBean built from the reply's word array, or null when data is absent. A
 * network error gives a failure with an empty message.
 */
package com.mivaro.mobile.snsoda.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.bean.HotWordListBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the pids of the shown hot words with the member, token and device, and gets back the
 * member's own hot words ("words" of data; not from CMS). Code "1" succeeds.
 */
public class SearchReportTask extends SuningJsonTask {
    /**
     * Sent as one string under the singular "pid" key; no joining or splitting happens here.
     */
    private String pids;
    private String userId;
    private String token;
    private String deviceInfo;

    /**
     * Nothing is checked; a null value is handed to BasicNameValuePair unchanged.
     */
    public void setParams(String pids, String userId, String token, String deviceInfo) {
        this.pids = pids;
        this.userId = userId;
        this.token = token;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "search/hotWordsDataGroup.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", pids));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("deviceInfo", deviceInfo));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // optString returns an empty string for a missing code, so a reply without a code fails
        // just like one with a wrong code; the message is empty only when there is no reply at
        // all.
        if (json == null || !"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json == null ? "" : json.optString("msg"));
        }
        // A success without a data object still succeeds but carries null, so callers must check
        // for null; optJSONArray also yields null when "words" is missing or not an array, and
        // that null goes to HotWordListBean.
        JSONObject data = json.optJSONObject("data");
        return new BasicNetResult(true, data == null ? null : new HotWordListBean(data.optJSONArray("words"), false));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object is not read; any network failure gives the same failed result with an
        // empty message.
        return new BasicNetResult(false, "");
    }
}
