package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Updates the member's info: type "0" sets the nickname; type "2" binds the phone number with its
 * SMS code, or, with no number, takes over the number bound on the account-security page. A
 * failure carries the server's message.
 */
public class BindPhoneRequest extends SuningJsonTask {
    private String nickName = "";
    private String mobile = "";
    private String checkCode = "";
    private String type = "";

    public void setParams(String nickName, String mobile, String checkCode, String type) {
        this.nickName = nickName;
        this.mobile = mobile;
        this.checkCode = checkCode;
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/memberUpdateInfo/private/updateMemberInfo.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("nickName", nickName));
        body.add(new BasicNameValuePair("mobile", mobile));
        body.add(new BasicNameValuePair("checkCode", checkCode));
        body.add(new BasicNameValuePair("type", type));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (!"1".equals(response.optString("code"))) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        // the nickname page reads a success without data as a fault and stays open
        return new BasicNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error.getMessage());
    }
}
