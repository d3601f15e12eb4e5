/*
 * Queries member base info and maps it to a MemberBaseInfo bean. getUrl picks the path by
 * environment, and getRequestBody sends queryEppActiveStat. onNetResponse hands the JSON to
 * parseResult. The result succeeds only when the code is "success" and result.memberBaseInfo is a
 * JSON object; every other reply and every network error give a failed result with no payload.
 */
package com.mivaro.mobile.snsoda.base.member;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.bean.MemberBaseInfo;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberBaseInfoTask extends SuningJsonTask {

    /**
     * Sent as queryEppActiveStat, and it stays "1" unless setEppActiveStat is called before the
     * request body is built.
     */
    private String eppActiveStat = "1";

    @Override
    public String getUrl() {
        // When the environment is "sit" in any letter case, the path gains a "msi-web/" segment;
        // otherwise it sits directly under the same base URL.
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            return SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryMemberBaseInfo.do";
        } else {
            return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do";
        }

    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setEppActiveStat(String eppActiveStat) {
        this.eppActiveStat = eppActiveStat;
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("queryEppActiveStat", eppActiveStat));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(final Object rawData) {
        return parseResult((JSONObject) rawData);
    }


    public SuningNetResult parseResult(JSONObject response) {
        SuningLog.i("MemberBasicInfoTask return " + response);
        // A code that is missing is read as an empty string by optString, so it falls through to
        // the failed result like any other non-"success" value.
        if ("success".equals(response.optString("code"))) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                JSONObject memberBaseInfoJson = result.optJSONObject("memberBaseInfo");
                if (memberBaseInfoJson != null) {
                    // Gson re-parses the object's string form and fills the bean's fields from the
                    // matching keys.
                    MemberBaseInfo memberBaseInfo = new Gson().fromJson(memberBaseInfoJson.toString(), MemberBaseInfo.class);
                    return new BasicNetResult(true, memberBaseInfo);
                }
            }
        }

        return new BasicNetResult(false);
    }


    @Override
    public SuningNetResult onNetErrorResponse(final SuningNetError error) {
        return new BasicNetResult(false);
    }
}
