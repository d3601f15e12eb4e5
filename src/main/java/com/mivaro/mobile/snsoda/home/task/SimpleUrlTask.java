/*
 * Sends a GET to whatever URL the caller sets and reduces the outcome to success or failure.
 * setUrl must run before the request, since getUrl returns the field as it is.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 接口请求，只需要返回正常，异常就行
 *
 */
public class SimpleUrlTask extends SuningJsonTask {

    private String url;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject result = (JSONObject) o;
        return parseResponse(result);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public SuningNetResult parseResponse(JSONObject result) {
        // The reply is ignored. Any response that reaches this point, even null or a body with an
        // error code, yields success with a fixed string.
        return new BasicNetResult(true, "sucess");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "false");
    }


}
