/*
 * Runs the same member base info query but hands the raw reply to a JavaScript bridge callback
 * instead of parsing it. The CallbackContext given to the constructor is notified once per
 * response or error call. It gets success with the JSON text when a reply object arrives, and
 * error with errorCode when the reply is null or the network call fails. The returned result
 * mirrors that outcome and carries the JSON string as its payload on success.
 */
package com.mivaro.mobile.snsoda.base.member;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberBasicInfoJsTask extends SuningJsonTask {

    private CallbackContext callbackContext;
    private String eppActiveStat = "1";
    /**
     * Code passed to the callback on every failure path; nothing in this class changes it from -1.
     */
    private int errorCode = -1;

    public MemberBasicInfoJsTask(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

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
        return handleResult((JSONObject) rawData);
    }


    public SuningNetResult handleResult(JSONObject response) {
        SuningLog.i("MemberBasicInfoJSTask return " + response);
        // Starts as a failed result, so the null branch returns it unchanged after reporting the
        // error.
        SuningNetResult memberBasicInfoModuleNetResult = new BasicNetResult(false);
        if (response != null) {
            // The reply's code field is not checked, so any non-null JSON object counts as success
            // and is passed through as text for the page to interpret.
            memberBasicInfoModuleNetResult = new BasicNetResult(true, response.toString());
            callbackContext.success(response.toString());
        } else {
            callbackContext.error(errorCode);
        }
        return memberBasicInfoModuleNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(final SuningNetError error) {
        // Both failure paths report the same errorCode, so the callback cannot tell a null reply
        // from a network error.
        callbackContext.error(errorCode);
        return new BasicNetResult(false);
    }
}
