/*
 * Fetches team leader information from queryTeamLeaderInfo.json with no parameters and turns the
 * "data" of a successful reply into a TeamLeaderInfo. The base JSON task builds the request from
 * getUrl, getRequestBody and getMethod. It routes the reply to onNetResponse, which casts it to
 * JSONObject and calls parseResponse.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.TeamLeaderInfo;

import java.util.List;

import org.json.JSONObject;

public class TeamLeaderInfoTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryTeamLeaderInfo.json";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error yields null here, not a failed BasicNetResult as in the other tasks of
        // this package.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * successFlg is compared as a string, so both "1" and a numeric 1 count as success; anything
     * else returns errorMsg.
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
        TeamLeaderInfo teamLeaderInfo = new TeamLeaderInfo(body);
        return new BasicNetResult(true, teamLeaderInfo);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

}
