/*
 * Loads one page of team member details from queryTeamMembersDetail.json and wraps the "data"
 * object of a successful reply in a TeamMembersDetail. setPageParams stores the page number and
 * page size as strings, and getRequestBody sends them as pageNum and pageSize. onNetResponse
 * passes the reply on to parseResponse, which checks the head first.
 */
package com.mivaro.mobile.snsoda.team.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.team.model.TeamMembersDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamMembersDetailTask extends SuningJsonTask {
    /**
     * Package-private and null until setPageParams runs; the values go out as given, with no
     * numeric check.
     */
    String pageNum;
    String pageSize;

    public void setPageParams(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "team/queryTeamMembersDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The pairs are built on each call from the current field values; for example,
        // setPageParams("2", "20") sends pageNum=2 and pageSize=20.
        List body = new ArrayList();
        body.add(new BasicNameValuePair("pageNum", pageNum));
        body.add(new BasicNameValuePair("pageSize", pageSize));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Fails with head.errorMsg when successFlg is not "1", and with no message when the reply or
     * head is missing.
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
        TeamMembersDetail teamMembersDetail = new TeamMembersDetail(body);
        return new BasicNetResult(true, teamMembersDetail);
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
