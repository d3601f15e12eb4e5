/*
 * Asks queryEppInfo.json whether the member's pay account is authenticated or expired, with no
 * parameters of its own. parseResponse accepts the reply only when head.successFlg is "1" and data
 * is present, and then returns an AccountAuthStatus built from that data.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.AccountAuthStatus;

import java.util.List;

import org.json.JSONObject;

/**
 * Whether the member's Epay account is authenticated or expired (the data is an AccountAuthStatus).
 */
public class EppInfoRequest extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "autonym/queryEppInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The body is null, so this task adds no parameters of its own.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        // A missing head, or any flag other than the string "1", fails; the message is errorMsg,
        // or empty when head is missing.
        if (head == null || !"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head == null ? "" : head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        // Without data the result fails with no message, even though the head reported success.
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new AccountAuthStatus(data));
    }
}
