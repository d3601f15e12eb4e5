/*
 * Requests CPS reward information for one month from queryCPSRewardInfo.json and wraps the "data"
 * object of a successful reply in a CpsRewardInfo. setMonthDate stores the month that
 * getRequestBody later sends as the only parameter, so it has to be called first. The base JSON
 * task then passes the reply through onNetResponse to parseResponse.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.CpsRewardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CpsRewardInfoTask extends SuningJsonTask {
    /**
     * Null until setMonthDate is called; if it is never set, it is sent as a null value.
     */
    private String monthDate;

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryCPSRewardInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List body = new ArrayList();
        body.add(new BasicNameValuePair("monthDate", monthDate));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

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
        // optJSONObject yields null when "data" is absent or not an object, and that null goes
        // straight into the CpsRewardInfo constructor.
        JSONObject body = response.optJSONObject("data");
        CpsRewardInfo cpsRewardInfo = new CpsRewardInfo(body);
        return new BasicNetResult(true, cpsRewardInfo);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error becomes a failed result with an empty message, whatever the error holds.
        return new BasicNetResult(false, "");
    }

}
