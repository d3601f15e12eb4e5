/*
 * Describes a request for the base task: getUrl, method code 0 and no body. onNetResponse maps the
 * JSON answer, and onNetErrorResponse a transport error, to a BasicNetResult.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * Looks up the logged-in member's member id and identity; the data is a Boolean: whether the
 * member is a group leader (grouper).
 */
public class QueryMemberIdTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberId.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Any code other than "success" fails with the server's msg, or with an empty string when
        // msg is absent.
        if (!"success".equals(response.optString("code"))) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        // optBoolean gives false when groupMember is missing or can't be read as a boolean, so an
        // absent flag reads as not a group leader.
        return new BasicNetResult(true, response.optBoolean("groupMember"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
