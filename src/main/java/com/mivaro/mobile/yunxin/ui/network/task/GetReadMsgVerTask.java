/*
 * Asks how far the other party has read, as a number returned by the server. Six identifying
 * values set through setParams are POSTed as form fields, and the reply's "data" is read as a
 * long. The result is a CommonNetResult holding a Long, or null data when there is no reply or the
 * network call fails. setParams must run before the request so that getRequestBody has the values.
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
 * The version up to which the other side has read the messages. Posted to YunxinEnvConfig.getGetReadMsgVerUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class GetReadMsgVerTask extends YXBaseTask {
    private static final String TAG = "GetReadMsgVerTask";

    private Context context;
    private String userType;
    private String uuid;
    private String versionCode;
    private String token;
    private String sign;
    private String kfId;

    public GetReadMsgVerTask(Context context) {
        this.context = context;
    }

    /**
     * Each argument becomes one form field of the same name. Any argument not set here is still
     * null when the body is built.
     */
    public void setParams(String userType, String uuid, String versionCode, String token, String sign, String kfId) {
        this.userType = userType;
        this.uuid = uuid;
        this.versionCode = versionCode;
        this.token = token;
        this.sign = sign;
        this.kfId = kfId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetReadMsgVerUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The six fields are added after the base task's entries in this fixed order: userType,
        // uuid, versionCode, token, sign, kfId.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("userType", userType));
        body.add(new BasicNameValuePair("uuid", uuid));
        body.add(new BasicNameValuePair("versionCode", versionCode));
        body.add(new BasicNameValuePair("token", token));
        body.add(new BasicNameValuePair("sign", sign));
        body.add(new BasicNameValuePair("kfId", kfId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        boolean success = "0".equals(response.optString("code"));
        // optLong returns 0 when "data" is missing or cannot be read as a number. So {"code":"0"}
        // gives success with version 0, while {"code":"0","data":57} gives 57, boxed into a Long.
        return new CommonNetResult<Long>(success, response.optLong("data"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
