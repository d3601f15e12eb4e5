/*
 * Fetches the Alipay auth sign with a bodiless GET and turns the JSON answer into a result: on
 * code "success" the data object wrapped in a ZFBSignModel, otherwise a failure that carries the
 * server's msg.
 */
package com.mivaro.mobile.login.common.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.newlogin.module.ZFBSignModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * Asks the passport server for the signed Alipay authorisation request (sign and target_id)
 * that the Alipay login hands to AuthTask.
 */
public class LoginNetTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/alipay/authSign.do";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A GET sends its parameters in the URL, and this request has none.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if ("success".equals(response.optString("code"))) {
            // optJSONObject gives null when data is missing or not an object, and that null is
            // passed to ZFBSignModel.
            return new BasicNetResult(true, new ZFBSignModel(response.optJSONObject("data")));
        }
        // optString yields "" when msg is absent, so the failure still carries a String.
        return new BasicNetResult(false, response.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport error carries no message, unlike a refusal from the server.
        return new BasicNetResult(false);
    }
}
