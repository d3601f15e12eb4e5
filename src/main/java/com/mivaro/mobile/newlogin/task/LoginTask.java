/*
 * Builds the form for the app login request and sorts the server's answer into three result
 * shapes. The request fields are read from the model each time getRequestBody runs, together with
 * the current device fingerprint token, so the model must be filled before the task is sent.
 */
package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account and password login at the passport server. The password goes RSA-encrypted when
 * the model has it so; a verification the server asked for goes along as its type, value and
 * uuid. Success answers the server's dfpTokenExpired flag; a refusal answers the response (its
 * errorCode says why); a network failure answers data type -2.
 */
public class LoginTask extends BaseLoginTask {

    private final LoginRequestModel model;

    public LoginTask(LoginRequestModel model) {
        this.model = model;
    }

    @Override
    public String getPath() {
        return "ids/appLogin";
    }

    @Override
    public String getUrl() {
        // Appends the path field inherited from BaseLoginTask to the passport host.
        return SuningUrl.PASSPORT_SUNING_COM + path;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", model.getLoginName()));
        // An encrypted password takes precedence: it is sent with pwdEncrypted=true and the plain
        // password is left out. With no encrypted value, the plain one goes without the flag.
        if (!TextUtils.isEmpty(model.getEncrypedPassword())) {
            params.add(new BasicNameValuePair("password", model.getEncrypedPassword()));
            params.add(new BasicNameValuePair("pwdEncrypted", "true"));
        } else {
            params.add(new BasicNameValuePair("password", model.getPassword()));
        }
        Risk risk = model.getmRisk();
        // With no pending verification, none of the three verification fields are sent; the type
        // goes as its enum constant name.
        if (risk != null) {
            params.add(new BasicNameValuePair("verifyCodeType", risk.getType().name()));
            params.add(new BasicNameValuePair("verifyCode", risk.getValue()));
            params.add(new BasicNameValuePair("uuid", risk.getValueUuid()));
        }
        params.add(new BasicNameValuePair("version", model.getmVersion()));
        params.add(new BasicNameValuePair("appVersion", model.getAppVersion()));
        // cityCode is sent only when a location is known.
        if (model.getmLocation() != null) {
            params.add(new BasicNameValuePair("cityCode", model.getmLocation().getCityPDCode()));
        }
        params.add(new BasicNameValuePair("loginChannel", model.getLoginChannel()));
        params.add(new BasicNameValuePair("loginTheme", model.getmLoginTheme()));
        // Read fresh for each request body rather than kept in the model.
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        return params;
    }

    @Override
    public SuningNetResult parseResponse(JSONObject json) {
        // Only code "success" counts; dfpTokenExpired defaults to false when the field is missing,
        // so the data is never null on success.
        if ("success".equals(json.optString("code"))) {
            return new BasicNetResult(true, Boolean.valueOf(json.optBoolean("dfpTokenExpired")));
        }
        // The whole JSON goes back so the caller can read errorCode and any other field.
        return new BasicNetResult(false, json);
    }

    @Override
    public SuningNetResult parseError(SuningNetError error) {
        // Network errors carry -2 with no data, which keeps them apart from server refusals.
        return new BasicNetResult(false, -2, null);
    }
}
