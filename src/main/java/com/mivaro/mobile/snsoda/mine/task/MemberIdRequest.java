/*
 * Fetches the mine page's CMS content with no request parameters and turns the response into a
 * MineCMSBean. The untyped response callback casts the body to a JSON object and passes it to
 * parseResponse. That method succeeds only when the object has a data key. Network errors become a
 * failure with an empty message.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.MineCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * The CMS floors of the mine page (banner, enjoyment, tools...); the data is a MineCMSBean.
 */
public class MemberIdRequest extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // Precondition: the body arrives as a JSONObject, because the cast here has no check.
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/Btuikewode.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Only the presence of data is checked, and the whole response object, not just data, goes
        // to the bean.
        if (json == null || !json.has("data")) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new MineCMSBean(json));
    }
}
