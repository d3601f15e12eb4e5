/*
 * Requests withdrawal limit information with no parameters and returns a WithdrawLimit built from
 * the reply. Success needs only a head object whose successFlg is "1". Any other flag returns a
 * failure with the head's errorMsg. A null body or a missing head returns a failure with no
 * message.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawLimit;

import java.util.List;

import org.json.JSONObject;

/**
 * 提现信息查询
 */
public class QueryCashTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors become a failure with an empty message; the error object itself is not
        // inspected.
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "member/extract/queryCash.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent; the URL alone defines the query.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject json){
        if(json == null){
            return new BasicNetResult(false);
        }

        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        // data is null if the key is absent or not an object, and it is handed to WithdrawLimit
        // unchanged.
        JSONObject data = json.optJSONObject("data");
        return new BasicNetResult(true, new WithdrawLimit(data));
    }
}
