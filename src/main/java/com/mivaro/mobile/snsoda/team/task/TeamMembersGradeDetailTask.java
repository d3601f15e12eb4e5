/*
 * Fetches team member grade details from queryTeamMembersGradeDetail.json without parameters and
 * converts the "data" object of a successful reply into a TeamMembersGradeDetail. Replies arrive
 * through onNetResponse, which casts them to JSONObject and delegates to parseResponse. Network
 * errors become a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.TeamMembersGradeDetail;

import java.util.List;

import org.json.JSONObject;

public class TeamMembersGradeDetailTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryTeamMembersGradeDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent, so the body list is null.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * The head must exist and carry successFlg "1". For example, a head with successFlg "0" and
     * errorMsg "none" gives a failure holding "none".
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
        TeamMembersGradeDetail teamMembersGradeDetail = new TeamMembersGradeDetail(body);
        return new BasicNetResult(true, teamMembersGradeDetail);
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
