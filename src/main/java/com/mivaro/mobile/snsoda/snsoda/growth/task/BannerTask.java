/*
 * Requests the growth banner configuration and turns the reply into a BasicNetResult that carries
 * a GrowthBanner. getUrl and getRequestBody describe the request, and onNetResponse and
 * onNetErrorResponse turn a reply or an error into a result. The patched methods first offer the
 * call to the hot-patch hook and return the patch's result when one is installed.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.task;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.GrowthBanner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The cast expects a JSONObject. A null reply passes through to parseResponse and fails
        // there, while any other type throws ClassCastException here.
        return parseResponse((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23704, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The path is appended to UrlConfig.libUrl, which is read each time the URL is built.
        return UrlConfig.libUrl + "/scms/api/app/xsd_czgz.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }


    public SuningNetResult parseResponse(JSONObject jsobject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsobject}, this, changeQuickRedirect, false, 23705, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // There are three outcomes: failure for a null reply or a code other than "1", success
        // with no payload when data is empty, and success with a GrowthBanner otherwise.
        if (jsobject == null) {
            return new BasicNetResult(false);
        }
        String code = jsobject.optString("code");
        // optString gives "" when code is missing, so a missing code fails just like a wrong one.
        // A numeric 1 reads as "1" and passes.
        if (!TextUtils.equals(code, "1")) {
            return new BasicNetResult(false);
        }
        JSONArray data = jsobject.optJSONArray("data");
        // A missing or empty data array still counts as success but with a null payload, so
        // callers must handle success without a banner.
        if (data == null || data.length() == 0) {
            return new BasicNetResult(true, null);
        }
        // GrowthBanner.parse picks the link and picture entries out of data, and either URL may
        // still be null.
        GrowthBanner banner = GrowthBanner.parse(data);
        return new BasicNetResult(true, banner);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23706, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The error's message goes into the failed result so the caller can show or log it.
        return new BasicNetResult(false, error.getMessage());
    }
}
