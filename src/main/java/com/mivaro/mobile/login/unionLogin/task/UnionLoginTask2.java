package com.mivaro.mobile.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Union ("third-party") login with a token a sign-in service (WeChat, QQ, Alipay, payment
 * passport) gave: the passport server logs in the member the union account is bound to (success
 * answers false: no group identity page is due), or answers the UnionLogonModel that says why
 * not, e.g. that the account still has to be bound to a phone (isBinding, bindTicket).
 */
public class UnionLoginTask2 extends SuningJsonTask {

    private final String token;
    private final String provider;

    public UnionLoginTask2(String token, String provider) {
        this.token = token;
        this.provider = TextUtils.isEmpty(provider) ? UnionLogonModel.fromWX : provider;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/unionLogin.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("oauth_provider", provider));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if ("success".equals(response.optString("code"))) {
            return new BasicNetResult(true, Boolean.valueOf(response.optBoolean("groupIdentity")));
        }
        UnionLogonModel model = new UnionLogonModel(response);
        model.setProviderType(provider);
        return new BasicNetResult(false, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
