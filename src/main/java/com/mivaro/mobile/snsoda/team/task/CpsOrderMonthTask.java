/*
 * Queries queryCPSOrderToMonth.json for a fixed first page of monthly CPS order data and converts
 * a successful reply into the same CpsOrderResult model that CpsOrderInfoTask uses. It keeps no
 * state, so every instance builds an identical request. The reply flows from onNetResponse into
 * parseResponse, which validates the head before handing over the full JSON.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.CpsOrderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CpsOrderMonthTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryCPSOrderToMonth.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The paging is hard-coded as page 1 with a page count of 3, both sent as strings.
        List body = new ArrayList();
        body.add(new BasicNameValuePair("pageIndex", "1"));
        body.add(new BasicNameValuePair("pageCount", "3"));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * A successFlg other than "1" returns the head's errorMsg, or "" when that key is missing. A
     * null reply or a missing head returns a failure with no message.
     */
    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // the whole response is parsed here, not only its "data" part
        CpsOrderResult cpsOrderResult = new CpsOrderResult(response);
        return new BasicNetResult(true, cpsOrderResult);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
