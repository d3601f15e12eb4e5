/*
 * Asks queryProspectReward.json for the figure of one month and converts the "data" object of a
 * successful reply into a ProspectRewardInfo. getRequestBody reads the month stored by
 * setMonthDate when it runs, so the month must be set before the request body is built. Replies go
 * through onNetResponse into parseResponse, which checks the head before it reads the data.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.ProspectRewardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预估奖励金额
 */

public class ProspectRewardTask extends SuningJsonTask {
    private String monthDate;

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryProspectReward.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Sends a single monthDate pair; a month that was never set goes out as null.
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("monthDate", monthDate));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * There are three outcomes. A null reply or a missing head gives a failure with no message. A
     * successFlg other than "1" gives a failure carrying errorMsg. Otherwise the result is success
     * with the parsed model.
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
        JSONObject body = response.optJSONObject("data");
        ProspectRewardInfo prospectRewardInfo = new ProspectRewardInfo(body);
        return new BasicNetResult(true, prospectRewardInfo);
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
