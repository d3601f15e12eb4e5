/*
 * Sends a request urging an order's delivery. It posts by POST to the URL taken from
 * YunxinChatConfig and sends the caller's map as one JSON form field. The JSON answer, or a
 * network error, becomes a CommonNetResult. The caller builds the task with a Context and calls
 * setParams before the body is read. Only a "code" of "0" counts as success, and the answer's
 * "data" object travels with the result.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Urge the delivery of an order. Posted to YunxinEnvConfig.getRushDeliverUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class RushDeliverTask extends YXBaseTask {
    private static final String TAG = "RushDeliverTask";

    private Context context;
    /**
     * Gson serializes the whole map into the "params" field. It stays null until setParams is
     * called.
     */
    private Map<String,String> params;

    public RushDeliverTask(Context context) {
        this.context = context;
    }

    public void setParams(Map<String,String> params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getRushDeliverUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // YXBaseTask hands out a new empty list on each call, so this field is the only one in the
        // body. A null map sends an empty string, not the JSON text "null".
        body.add(new BasicNameValuePair("params", params == null ? "" : new Gson().toJson(params)));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" when "code" is absent, so a missing code fails just like any value
        // other than "0".
        boolean success = "0".equals(response.optString("code"));
        // This is null when "data" is absent or is not an object, even when the request succeeded.
        return new CommonNetResult<JSONObject>(success, response.optJSONObject("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
