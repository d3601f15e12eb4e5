/*
 * Asks the server to send a withdrawal verification code to the phone number set on the task. It
 * returns a ResponseStatus built from the reply data. setPhoneNumber has to run before the base
 * class builds the body, which reads the field. A failing head here gives a failure with no
 * errorMsg attached, unlike several sibling tasks.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发送验证码
 */
public class SendExtractAuthCodeTask extends SuningJsonTask {

    /**
     * Unset until setPhoneNumber is called; even a null value is placed into the request pair.
     */
    String phoneNumber;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "vcsmsBase/sendExtractAuthCode.json";
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The number travels under the key "phoneNumber" exactly as given, with no format check
        // here.
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResponse(JSONObject json){
        if(json == null){
            return new BasicNetResult(false);
        }

        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            // For example, a head of {"successFlg":"0","errorMsg":"..."} still returns a plain
            // failure, so the server's message does not reach the caller.
            return new BasicNetResult(false);
        }

        JSONObject data = json.optJSONObject("data");
        // ResponseStatus gets whatever optJSONObject returned, including null when data is
        // missing.
        return new BasicNetResult(true, new ResponseStatus(data));
    }
}
