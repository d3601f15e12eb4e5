/*
 * Fetches the soda agreement from the agreement/private/sodaAgreement.do endpoint with no request
 * parameters. onNetResponse casts the JSON reply and hands it to parseResponse. parseResponse
 * returns a successful BasicNetResult carrying the data field as text only when the reply's code
 * field is the string "1". A null reply, any other code or a network error gives a failed result
 * with no payload. Each patch-guarded method first offers the call to PatchProxy through the
 * static patchRedirect and runs its own body only when result.isSupported is false.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

import org.json.JSONObject;

/**
 * Des：查询苏打协议
 */
public class AgreementTask extends SuningJsonTask {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The cast assumes the reply is a JSONObject, so any other type throws ClassCastException
        // here, while a null reply passes through and is handled by parseResponse.
        JSONObject j = (JSONObject) result;
        return parseResponse(j);
    }
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24362, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/agreement/private/sodaAgreement.do";
        }
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24363, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else if (response == null) {
            return new BasicNetResult(false);
        } else {
            // The whole reply is logged at debug level before its code is checked, so failed
            // replies are logged too.
            Log.d("SodaAgreementTask", response.toString());

            // optString yields an empty string rather than null when code is absent, so a missing
            // code fails this comparison and lands in the failure branch; a numeric 1 is read as
            // "1" and succeeds.
            if ("1".equals(response.optString("code"))) {
                // optString turns a non-string data value into text, so a numeric 3 is carried in
                // the result as "3".
                String agreementVer = response.optString("data");
                if (agreementVer == null) {
                    return new BasicNetResult(true, null);
                }
                return new BasicNetResult(true, agreementVer);
            } else {
                return new BasicNetResult(false);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error, whatever its kind, becomes the same failed result with no payload.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24364, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }
}
