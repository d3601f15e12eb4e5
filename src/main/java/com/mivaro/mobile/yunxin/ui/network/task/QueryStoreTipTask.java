/*
 * Fetches a store's greeting text through a POST request built from a type, store code and
 * customer number. Unlike setter-based tasks, all three values arrive through the constructor, so
 * one instance serves one request setup. The reply is read straight into a string result without
 * Gson: success from code, text from data.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A store's greeting. Posted to YunxinEnvConfig.getQueryStoreTipUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryStoreTipTask extends YXBaseTask {
    private static final String TAG = "QueryStoreTipTask";

    private Context context;
    private String type;
    private String storeCode;
    private String custNum;

    /**
     * The values are fixed at construction and nothing in this class changes them, so a different
     * store needs a new task.
     */
    public QueryStoreTipTask(Context context, String type, String storeCode, String custNum) {
        this.context = context;
        this.type = type;
        this.storeCode = storeCode;
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryStoreTipUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("type", type));
        body.add(new BasicNameValuePair("storeCode", storeCode));
        body.add(new BasicNameValuePair("custNum", custNum));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only the text "0" under code counts as success. A reply with no code reads as "" and
        // fails.
        boolean success = "0".equals(response.optString("code"));
        // optString never gives null here. A missing data key yields an empty string, and a number
        // or object under data comes back as its JSON text, so {"data": 5} yields "5".
        return new CommonNetResult<String>(success, response.optString("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // Network failures report false with a null payload rather than an empty string.
        return new CommonNetResult<Object>(false, null);
    }
}
