/*
 * Posts the invitation code and phone number as two form fields and reduces the answer to a
 * BasicNetResult. Only a JSON code of "1" counts as success. Any other code fails with the
 * server's msg as data, and a network error fails with no data, so callers showing a message must
 * allow for none.
 */
package com.mivaro.mobile.invite;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Submits the invitation code of the logged-in member (with the phone number the login used);
 * a refusal answers the server's message.
 */
public class InviteCodeSubmitTask extends SuningJsonTask {

    private final String inviteCode;
    private final String phoneNum;

    public InviteCodeSubmitTask(String inviteCode, String phoneNum) {
        this.inviteCode = inviteCode;
        this.phoneNum = phoneNum;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SODA_SUPIS_COM + "supis-web/invite/private/submitInvitationCode.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("invitationCode", inviteCode));
        params.add(new BasicNameValuePair("phoneNum", phoneNum));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // optString turns a numeric code into text, so a numeric 1 in the answer still matches
        // "1".
        if ("1".equals(response.optString("code"))) {
            return new BasicNetResult(true);
        }
        return new BasicNetResult(false, response.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error itself is dropped; callers only learn that the request failed.
        return new BasicNetResult(false);
    }
}
