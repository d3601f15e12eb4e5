/*
 * Submits a withdrawal request and returns a WithdrawResult parsed from the reply.
 * setWithdrawParams stores the card id and amount before sending, and getRequestBody then builds
 * the body from the stored fields. Parsing requires the head's successFlg to be "1". Otherwise the
 * server's errorMsg is returned in a failed result.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现申请
 */
public class WithdrawalApplicationTask extends SuningJsonTask {

    /**
     * Stored by setWithdrawParams alongside amount; getRequestBody puts only amount into the body.
     */
    private String bankCardId;
    /**
     * Kept as a String so the amount goes out as entered, with no numeric conversion. For example,
     * "100.50" is sent as the text 100.50.
     */
    private String amount;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    /**
     * Both values are replaced together on each call, so calling this again before sending
     * overwrites the earlier pair.
     */
    public void setWithdrawParams(String bankCardId, String amount){
        this.bankCardId = bankCardId;
        this.amount = amount;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "member/extract/withdrawalApplication.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("amount", amount));
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json){
        // The reply must carry a head object; without one, the result is a failure with no
        // message.
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = json.optJSONObject("data");
        // The data object goes straight into WithdrawResult, even when it is null because the key
        // was absent. Success is reported regardless of its content.
        WithdrawResult withdrawResult = new WithdrawResult(data);
        return new BasicNetResult(true, withdrawResult);
    }
}
