/*
 * Asks the server to delete the member's nickname or picture, chosen by the numeric type set
 * through setType before the task runs. Success requires head.successFlg to equal "1". The data
 * object then becomes a PersonalInfoBean tagged with the same type, so the receiver can tell which
 * item was removed. Any other flag returns the head's errorMsg as the failure message.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除会员昵称或头像任务
 */

public class DeleteNickNamePicTask extends SuningJsonTask {
    /**
     * Stays 0 if setType is never called. It is sent as text in the "type" parameter and copied
     * onto the result bean.
     */
    private int type;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    public DeleteNickNamePicTask() {

    }


    /**
     * Call this before the request body is built and before the reply is parsed, since both read
     * the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "member/deleteNickNameAndPic.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("type", type + ""));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Without a head the status can't be read, so the result fails with no message.
        JSONObject headJson = json.optJSONObject("head");
        if (headJson == null) {
            return new BasicNetResult(false);
        }
        String successFlg = headJson.optString("successFlg");
        // Only the exact string "1" counts; optString gives "" for a missing flag, which fails.
        if ("1".equals(successFlg)) {
            // Yields null when "data" is absent, and that value is passed to the bean as is.
            JSONObject dataJson = json.optJSONObject("data");
            PersonalInfoBean bean=new PersonalInfoBean(dataJson);
            bean.setType(type);
            return new BasicNetResult(true, bean);
        }
        return new BasicNetResult(false, headJson.optString("errorMsg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
