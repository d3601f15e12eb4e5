/*
 * Fetches the predicted income of one commission account. The caller sets accountId, the base task
 * sends it as the only request parameter to queryPredictIncome.json, and parseResponse turns the
 * JSON reply into a result whose data is a PredictIncome. Set the account id before the task runs;
 * otherwise the parameter is added with a null value.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.PredictIncome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The expected income of today, yesterday, this and last month of a commission account (the data is a PredictIncome).
 */
public class CashAccountRequest extends SuningJsonTask {
    private String accountId;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every transport error gives a failed result with an empty message; the error object is
        // not passed on.
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commissionWithdrawal/queryPredictIncome.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountId", accountId));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Success needs head.successFlg to be exactly the string "1" and a data object. For example,
     * {"head":{"successFlg":"0","errorMsg":"x"}} fails with message "x", and a reply without head
     * fails with an empty message.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null || !"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head == null ? "" : head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        // A successful head without a data object still counts as a failure, with no message.
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new PredictIncome(data));
    }
}
