/*
 * Asks the supis service whether a coupon can be received, parses the data object into a
 * ReceiveStatus, and stores that status's fullEightWeek flag in preferences while parsing. The
 * request is a GET with no parameters. A failed code or a network error gives a bare failure. Each
 * patchable method first defers to a Robust patch.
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
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;

import java.util.List;

import org.json.JSONObject;

public class NewUserCouponTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24348, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.supisUrl + "/supis-web/sodaCoupon/private/judgeCouponAvailableReceive.do";
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24349,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        Log.d("NewUserCouponTask",object.toString());
        if (!"1".equals(object.optString("code"))) {
            return new BasicNetResult(false);
        }

        // With no data object the result is success with null, and the stored preference is left
        // unchanged.
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        ReceiveStatus receiveStatus = ReceiveStatus.parse(data);
        // The flag is saved under "fullEightWeek" before returning. It therefore reflects the
        // latest successful reply that had data, while failed or data-less replies keep the
        // earlier value.
        PreferenceUtils.putBoolean("fullEightWeek", Boolean.valueOf(receiveStatus.fullEightWeek));
        return new BasicNetResult(true, receiveStatus);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24350,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent, so the base task gets null instead of a list.
        return null;
    }
}
