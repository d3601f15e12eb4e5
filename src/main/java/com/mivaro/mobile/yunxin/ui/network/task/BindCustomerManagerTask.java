/*
 * Posts sid and memberId, after the base body pairs, to the bind URL from YunxinChatConfig. It
 * reports a CommonNetResult flagged by code == "0" and carrying the raw "data" JSONObject. A null
 * answer or a network error gives a failed result with null data. setParams has to run before the
 * body is built.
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
 * Bind the customer to a store's customer manager. Posted to YunxinEnvConfig.getBindCustomerManagerUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class BindCustomerManagerTask extends YXBaseTask {
    private static final String TAG = "BindCustomerManagerTask";

    private Context context;
    private String sid;
    private String memberId;

    public BindCustomerManagerTask(Context context) {
        this.context = context;
    }

    /**
     * Either value may be null and is then passed on as null in its pair.
     */
    public void setParams(String sid, String memberId) {
        this.sid = sid;
        this.memberId = memberId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getBindCustomerManagerUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("sid", sid));
        body.add(new BasicNameValuePair("memberId", memberId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // optString gives "" when code is absent, so an answer without a code counts as a failure.
        boolean success = "0".equals(response.optString("code"));
        // optJSONObject yields null when data is absent or is not an object, such as a string or
        // an array.
        return new CommonNetResult<JSONObject>(success, response.optJSONObject("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only logged; the caller gets a failed result with null data.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
