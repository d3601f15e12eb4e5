/*
 * Fetches the private agreement text with no request parameters and returns it as a string
 * payload. parseResponse is lenient. A response fails only when code is present, not JSON null and
 * not "1". A missing code, or a missing data field, still gives success. A network error or a null
 * response gives a failed result with no payload.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 协议接口
 */
public class AgreementTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "agreement/private/agreement.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // isNull is true for a missing key as well as for JSON null. So {"data":"x"} with no code
        // passes as success, while {"code":"0"} fails.
        if (!json.isNull("code") && !TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
        if (!json.isNull("data")) {
            // optString turns non-string data, such as a nested object, into its JSON text, so the
            // payload is always a String here.
            String jsonData = json.optString("data");
            if (jsonData == null) {
                return new BasicNetResult(true, null);
            }
            return new BasicNetResult(true, jsonData);
        }
        // This is reached when data is missing or JSON null: the call still succeeds, but with a
        // null payload.
        return new BasicNetResult(true, null);
    }

}
