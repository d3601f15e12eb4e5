/*
 * Fetches the invite link and its poster pictures from a path under UrlConfig's root and turns the
 * reply into a result. Success carries the parsed InvitePics; failure carries a message.
 */
package com.mivaro.mobile.snsoda.snsoda.invite.pics;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class InvitePicsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return  UrlConfig.supisRootUrl +
                "/supis-web/friendShip/private/inviteFriendsLink.do";
    }

    public SuningNetResult parseResponse(JSONObject response) {
        InvitePics pics = new InvitePics();
        pics.parseJson(response);
        // Success needs the code to be exactly the string "1". Any other code, including the empty
        // one from a missing key, fails with the server's msg.
        if ("1".equals(pics.getCode())) {
            return new BasicNetResult(true, pics);
        }
        return new BasicNetResult(false, pics.getMsg());
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error fails with an empty message, so callers get no error text.
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
