/*
 * Fetches the customer service page address with a GET request that has no body.
 */
package com.mivaro.mobile.newlogin;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * The address of the online customer service page the login page's service widget opens.
 */
public class ServiceUrlTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.SODA_SUPIS_COM + "supis-web/config/customerServiceUrl.do";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // optString returns "" when serviceUrl is absent, and a missing data object is also
        // treated as "", so url is never null.
        String url = response.optJSONObject("data") == null ? "" : response.optJSONObject("data").optString("serviceUrl");
        // Succeeds only when code is "1" and the address is non-empty; for example, code "1" with
        // an empty serviceUrl still fails, with "" as data.
        return new BasicNetResult("1".equals(response.optString("code")) && url.length() > 0, url);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure gives a failed result with no address.
        return new BasicNetResult(false);
    }
}
