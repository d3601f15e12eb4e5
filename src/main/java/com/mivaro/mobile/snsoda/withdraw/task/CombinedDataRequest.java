/*
 * Fetches the withdrawable and last withdrawn amounts of a member. The caller sets custNum and
 * userId, getRequestBody sends both to queryWithdrawAmount.json, and parseResponse wraps the
 * reply's data object in a WithdrawAmount. Both setters should be called before the task runs; an
 * unset one is added to the parameters with a null value.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawAmount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The withdrawable and last withdrawn amount of a member's change account (the data is a WithdrawAmount).
 */
public class CombinedDataRequest extends SuningJsonTask {
    private String custNum;
    private String userId;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message, the same as a refused reply
        // without head.
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commissionWithdrawal/queryWithdrawAmount.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The parameter order is fixed, custNum first and then userId; neither value is checked
        // here.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("userId", userId));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Same rules as the other withdrawal requests: the JSON must be non-null, head.successFlg must
     * equal "1" and data must be present. With {"head":{"successFlg":"1"}} and no data, the result
     * is a failure without a message.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        // A refused reply passes the server's errorMsg on as the failure message; optString yields
        // an empty string when it is absent.
        if (head == null || !"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head == null ? "" : head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new WithdrawAmount(data));
    }
}
