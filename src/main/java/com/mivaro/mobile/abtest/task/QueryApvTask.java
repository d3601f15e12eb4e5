/*
 * Asks the APV service under AbTestRecorder.MPCS_URL for the "v9" value of a given app and
 * version. Every input goes in the URL query string, and the body is empty. The reply's string
 * becomes the result payload. Both a failed reply and a network error yield an empty-string
 * payload rather than null. setAppInfo must run before getUrl.
 */
package com.mivaro.mobile.abtest.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.abtest.config.AbTestRecorder;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取Apv 版本
 */
public class QueryApvTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appVersion;
    private String appId;
    /**
     * Sent as the "v" query parameter; parseResponse reads the "v9" key from a separate literal,
     * so changing this constant does not change which key is read.
     */
    private static final String VERSION = "v9";

    public void setAppInfo(String appId, String appVersion) {

        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Example: appId "A" and appVersion "9.0" give MPCS_URL +
        // "mpcs/apv/queryAPV.do?appId=A&appVersion=9.0&v=v9"; the values are appended exactly as
        // given.
        return AbTestRecorder.MPCS_URL + "mpcs/apv/queryAPV.do?" +
                "appId=" + appId +
                "&appVersion=" + appVersion +
                "&v=" + VERSION;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2518, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Parameters are already in the query string, so no body pairs are sent.
        return new ArrayList<NameValuePair>();
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2519,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if ("1".equals(json.optString("code"))) {
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj != null) {

                // optString returns "" when the key is missing, so a success can carry an empty
                // string.
                String v9 = dataObj.optString("v9");
                return new BasicNetResult(true, v9);
            }
        }
        // Failure also carries "", so an empty payload alone does not tell success from failure;
        // check the success flag.
        return new BasicNetResult(false, "");
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject jsonObject = (JSONObject) json;
        return parseResponse(jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2520,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors match the parse-failure result exactly.
        return new BasicNetResult(false, "");
    }
}
