/*
 * Asks the sodaLevelUp/private/isLevelUp.do endpoint for level-up information, sending no request
 * parameters. The JSON reply passes from onNetResponse to parseResponse. On code "1",
 * parseResponse wraps the data object in a LevelUpInfo inside a successful BasicNetResult. A
 * missing data object still counts as success, but with a null payload. A null reply, any other
 * code or a network error gives a failed result, and patch-guarded methods defer to a patch in
 * patchRedirect first.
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
import com.mivaro.mobile.snsoda.snsoda.home.model.LevelUpInfo;

import java.util.List;

import org.json.JSONObject;

public class LevelUpTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // A non-JSONObject reply throws ClassCastException at this cast; null passes through and
        // parseResponse treats it as failure.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24359, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/sodaLevelUp/private/isLevelUp.do";
        }
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24360, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else if (response == null) {
            return new BasicNetResult(false);
        } else {
            // The full reply is written to the error log on every call, successful or not, before
            // the code is examined.
            Log.e("QueryPromotionTask", response.toString());

            // Only the exact string "1" succeeds, so a code of "0", an empty code or a missing
            // code all fail.
            if ("1".equals(response.optString("code"))) {
                // optJSONObject returns null both when data is absent and when it is not an
                // object, such as a string or array, and either case becomes success with a null
                // payload.
                JSONObject jsonObject = response.optJSONObject("data");
                if (jsonObject == null) {
                    return new BasicNetResult(true, null);
                }
                // LevelUpInfo is constructed only from a non-null data object, so its constructor
                // never receives null from here.
                LevelUpInfo upgradeInfo = new LevelUpInfo(jsonObject);

                return new BasicNetResult(true, upgradeInfo);
            } else {
                return new BasicNetResult(false);
            }

        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network error maps to a plain failure with no payload.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24361, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }
}
