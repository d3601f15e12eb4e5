/*
 * Requests the SoDa profile with method code 1 and no body. It turns the answer's data object into
 * a SodaUserInfo with Gson, for UserService.querySodaUserInfo.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the logged-in member's SoDa profile; the data is a SodaUserInfo.
 */
public class SodaUserInfoTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.SODA_SUPIS_COM + "supis-web/memberInfoQuery/private/getSodaMemberInfo.do";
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
        JSONObject data = response.optJSONObject("data");
        // Success here is code "1", unlike the "success" the other tasks expect. A missing data
        // object also fails, with the server's msg.
        if (!"1".equals(response.optString("code")) || data == null) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        // Gson maps the data's keys onto SodaUserInfo's fields by name. Keys with no matching
        // field are ignored, and fields with no key stay null.
        return new BasicNetResult(true, new Gson().fromJson(data.toString(), SodaUserInfo.class));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
