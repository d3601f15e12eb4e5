/*
 * Fetches the mine page's combined member data for one member id. The caller sets the id with
 * setMemberId before the task runs, and getRequestBody sends it as the only memberId pair to the
 * combination address. A network answer becomes a successful result, and a network error becomes a
 * failed result that holds only the error's message.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.MineMergeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The mine page's combined member data of a member id (member info, grade, fans ...); the data is
 * a MineMergeBean, each part of which checks its own head.
 */
public class MemberInfoTask extends SuningJsonTask {
    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/my/combination.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("memberId", memberId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The whole response object, not a data part of it, goes to MineMergeBean, and the result
        // is marked successful whatever the response holds.
        return new BasicNetResult(true, new MineMergeBean(response));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
