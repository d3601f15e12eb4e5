/*
 * Requests the member's base info with method code 0 and no body. It copies six fields of
 * result.memberBaseInfo into a new UserInfo, which UserService.queryUserInfo then caches.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the logged-in member's base info; the data is a UserInfo.
 */
public class UserInfoTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do";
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
        JSONObject result = response.optJSONObject("result");
        // Either JSON level may be missing. Both checks below must pass, so a "success" code
        // without memberBaseInfo still fails with msg.
        JSONObject base = result == null ? null : result.optJSONObject("memberBaseInfo");
        if (!"success".equals(response.optString("code")) || base == null) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        UserInfo userInfo = new UserInfo();
        // optString turns a missing key into an empty string, never null, so all six fields are
        // non-null. An absent custNum becomes "" and isEffective then returns false.
        userInfo.custNum = base.optString("custNum");
        userInfo.nickName = base.optString("nickName");
        userInfo.mobileNum = base.optString("mobileNum");
        userInfo.email = base.optString("email");
        userInfo.userName = base.optString("userName");
        userInfo.activityInfo = base.optString("activityInfo");
        // isLocal stays false because this info came from the server.
        return new BasicNetResult(true, userInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
