/*
 * Describes one request for the base task: the URL from getUrl, method code 1 and no body. Two
 * hooks turn the JSON answer or a transport error into the BasicNetResult that UserService.logout
 * reads.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * Ends the session at the passport server.
 */
public class LogoutTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/logout";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Only a code of exactly "success" counts as success; a missing code gives an empty string
        // and so a failure.
        return new BasicNetResult("success".equals(response.optString("code")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
