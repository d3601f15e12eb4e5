/*
 * Calls the setVipAgreeVer endpoint with no parameters and reports whether the server accepted it,
 * optionally returning the data field as a string. All request input is in the fixed URL, since
 * getRequestBody returns null. parseResponse treats an absent or JSON-null code the same as "1".
 * Network errors and any other code give a plain failed result.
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

public class SetVipAgreeVerTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "agreement/private/setVipAgreeVer.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        } else {
            // isNull is true for an absent key or a JSON null, so a reply with no code counts as
            // success. Any other code fails without a message.
            if (responseObj.isNull("code") || TextUtils.equals("1", responseObj.optString("code"))) {
                if (!responseObj.isNull("data")) {
                    // optString returns the value's text form, so a number 3 becomes "3" and a
                    // nested object becomes its JSON text.
                    String data = responseObj.optString("data");
                    if (data == null) {
                        return new BasicNetResult(true, null);
                    } else {
                        return new BasicNetResult(true, data);
                    }
                } else {
                    // A null or absent data field still means success, with a null value.
                    return new BasicNetResult(true, null);
                }
            } else {
                return new BasicNetResult(false);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
