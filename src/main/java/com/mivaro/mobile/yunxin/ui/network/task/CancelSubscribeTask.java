/*
 * Asks the server to drop a subscription by posting a subscription code and a source code.
 * setParams only stores the two strings and getRequestBody reads them, so setParams has to run
 * before the body is built or both pairs are added with null values. The address is looked up from
 * YunxinChatConfig through the stored context on each getUrl call. Both response hooks return a
 * CommonNetResult that carries only a success flag and never any data.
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
 * Stop following a subscription account. Posted to YunxinEnvConfig.getCancelSubscribeUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class CancelSubscribeTask extends YXBaseTask {
    private static final String TAG = "CancelSubscribeTask";

    private Context context;
    private String subscriptionCode;
    private String sourceCode;

    public CancelSubscribeTask(Context context) {
        this.context = context;
    }

    public void setParams(String subscriptionCode, String sourceCode) {
        this.subscriptionCode = subscriptionCode;
        this.sourceCode = sourceCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCancelSubscribeUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The list comes from the base class, so its pairs come first and these two follow in this
        // order.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("subscriptionCode", subscriptionCode));
        body.add(new BasicNameValuePair("sourceCode", sourceCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" for a missing code, which counts as failure; a numeric 0 in the
        // answer becomes "0" and counts as success.
        boolean success = "0".equals(response.optString("code"));
        return new CommonNetResult<Object>(success, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network or server error maps to failure; the error is only logged, not passed on in
        // the result.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
