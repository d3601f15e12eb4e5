/*
 * Uses the member base info query to pull out one contact string. The URL, the GET setup and the
 * queryEppActiveStat parameter match the other member tasks. parseResult needs code "success" and
 * a result.memberBaseInfo object, and then returns the mobile value, or the email value when
 * mobile is empty. Network errors and all other replies give a failed result.
 */
package com.mivaro.mobile.snsoda.base.member;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberContactTask extends SuningJsonTask {

    /**
     * Value sent as queryEppActiveStat; it defaults to "1" and can be replaced through
     * setEppActiveStat before the request is built.
     */
    private String eppActiveStat = "1";

    @Override
    public String getUrl() {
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
        // A missing code reads as an empty string here and so leads to the failed result.
        if ("success".equals(response.optString("code"))) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                JSONObject memberBaseInfo = result.optJSONObject("memberBaseInfo");
                if (memberBaseInfo != null) {
                    String contact = memberBaseInfo.optString("mobile");
                    // Mobile wins whenever it is non-empty, and email is only a fallback.
                    if (TextUtils.isEmpty(contact)) {
                        contact = memberBaseInfo.optString("email");
                    }
                    // When both mobile and email are absent, optString returns empty strings, so
                    // the result is still a success whose payload is an empty string.
                    return new BasicNetResult(true, contact);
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
