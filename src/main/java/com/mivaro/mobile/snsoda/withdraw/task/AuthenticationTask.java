/*
 * Calls the autonym authentication endpoint and turns its JSON reply into a result holding an
 * AccountStatus. The base JSON task calls getUrl, getMethod and getRequestBody to send the call.
 * It then routes a reply to onNetResponse or a transport failure to onNetErrorResponse. Both paths
 * end in a BasicNetResult whose first argument marks success.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.AccountStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuthenticationTask extends SuningJsonTask {

    String value;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The path is appended to the shared base URL in UrlConfig, so changing that base moves
        // every task in this package at once.
        return UrlConfig.sumfsUrl + "autonym/authentication.json";
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The body always holds exactly one pair, ver=2.
        nameValuePairs.add(new BasicNameValuePair("ver", "2"));
        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResponse(JSONObject json){
        if(json == null){
            return new BasicNetResult(false);
        }

        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // optString yields an empty string for a missing key. A reply with no successFlg, or with
        // "0", therefore fails just like any other non-"1" flag, and no server message is
        // attached.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false);
        }

        // Success wraps data even when optJSONObject returns null because the key is absent or not
        // an object, so AccountStatus may receive null.
        JSONObject data = json.optJSONObject("data");
        return new BasicNetResult(true, new AccountStatus(data));
    }
}
