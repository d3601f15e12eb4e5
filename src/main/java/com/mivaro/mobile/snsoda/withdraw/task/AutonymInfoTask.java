/*
 * Queries the user's real-name information and converts the reply into a PayeeInfo result. The
 * request sends no parameters, so the URL alone identifies the call. Parsing needs both the head's
 * successFlg and the data's resultCode to equal "1" before it reports success.
 */
package com.mivaro.mobile.snsoda.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.PayeeInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 实名信息查询
 */
public class AutonymInfoTask extends SuningJsonTask {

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
        return UrlConfig.sumfsUrl + "autonym/v2/information.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent for this query.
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
            // A head failure passes the server's errorMsg through so the caller can show it. When
            // errorMsg is absent, optString gives an empty string.
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = json.optJSONObject("data");
        // This is a second, data-level gate. For example, successFlg "1" with resultCode "0" still
        // yields a failure, and that failure carries no message.
        if(!"1".equals(data.optString("resultCode"))){
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new PayeeInfo(data));
    }
}
