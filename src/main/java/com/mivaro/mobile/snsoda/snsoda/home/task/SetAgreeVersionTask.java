/*
 * Calls the agreement/private/setSodaAgreeVer.do endpoint with no request parameters. The JSON
 * reply passes from onNetResponse to parseResponse. A code of "1" gives a successful
 * BasicNetResult carrying the data field as text, while a null reply, another code or a network
 * error gives failure. Unlike the query tasks, parsing here writes nothing to the log.
 * Patch-guarded methods defer first to a patch in the static patchRedirect.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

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

public class SetAgreeVersionTask extends SuningJsonTask {

    /**
     * Read by each PatchProxy.proxy call in this class; this class never assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The reply must be a JSONObject or this cast throws; a null reply is reported as failure
        // by parseResponse.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24369, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/agreement/private/setSodaAgreeVer.do";
        }
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24370, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A null reply is checked before any field is read, so it fails without reaching
            // optString.
            if (response == null) {
                return new BasicNetResult(false);
            } else {
                // Only the exact string "1" counts as success; a missing code reads as an empty
                // string and fails.
                if ("1".equals(response.optString("code"))) {
                    // optString converts a non-string data value to text, so a numeric 2 comes
                    // back as "2".
                    String data = response.optString("data");
                    if (data == null) {
                        return new BasicNetResult(true, null);
                    }

                    return new BasicNetResult(true, data);
                } else {
                    return new BasicNetResult(false);
                }
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network error produces the same failed result with no payload.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24371, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }
}
