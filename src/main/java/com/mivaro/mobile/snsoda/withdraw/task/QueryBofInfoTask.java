/*
 * Fetches withdrawable share-income figures and returns a ShareIncome built from the reply's data.
 * It sends the version that was set beforehand. setVersion must be called before the request body
 * is built, because getRequestBody reads the field at that point. A failing head yields a failed
 * result carrying the server's errorMsg. A transport error yields a failed result with an empty
 * message.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.ShareIncome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现收益信息查询
 */
public class QueryBofInfoTask extends SuningJsonTask {

    /**
     * Sent as the "version" parameter; it stays null until setVersion is called.
     */
    private String version;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commissionWithdrawal/queryBofInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The pair is added even when version is null, so the body always holds exactly one entry.
        nameValuePairs.add(new BasicNameValuePair("version", version));
        return nameValuePairs;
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

        // Only the head flag gates success, and data itself is not checked, so a missing data
        // object reaches ShareIncome as null.
        JSONObject data = json.optJSONObject("data");
        return new BasicNetResult(true, new ShareIncome(data));
    }
}
