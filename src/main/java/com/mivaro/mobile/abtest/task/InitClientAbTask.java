/*
 * Requests the client AB-test initialisation document from a static-looking URL under
 * AbTestRecorder.SSBS_URL that encodes appId and appVersion. It sends an empty body and maps the
 * reply's code into a BasicNetResult. A success carries the "data" object, while a failure carries
 * the code string so that callers can react to it. setAppInfo must be called first, or Java string
 * concatenation puts "null" into the URL.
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

public class InitClientAbTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appVersion;
    private String appId;

    public void setAppInfo(String appId, String appVersion) {

        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2521, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Example: appId "A" and appVersion "9.0" give SSBS_URL +
        // "ssbs-web/ab/initClientAb_A_11_9.0.html".
        return AbTestRecorder.SSBS_URL + "ssbs-web/ab/initClientAb" + "_" + appId + "_11" + "_" + appVersion + ".html";

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // All inputs travel in the URL, so the body is always empty.
        return new ArrayList<NameValuePair>();
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2523,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // optString returns "" when "code" is absent, and that empty string then becomes the
        // failure payload.
        String code = json.optString("code");

        if ("1".equals(code)) {
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj != null) {

                return new BasicNetResult(true, dataObj);
            }
        } else if ("4".equals(code)) {
            return new BasicNetResult(false, "4");
        }

        // Covers every other code, including "".
        return new BasicNetResult(false, code);
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject jsonObject = (JSONObject) json;
        return parseResponse(jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2524,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors carry null rather than a code string, so a null payload marks a transport
        // failure and a string marks a server-side failure.
        return new BasicNetResult(false, null);
    }
}
