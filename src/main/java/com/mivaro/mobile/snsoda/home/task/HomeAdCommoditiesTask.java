/*
 * Fetches the category list from the sumfs host's leaderInverstment/queryCategories.do endpoint
 * and turns the JSON reply into a HomeAdCommoditiesBean. The overrides are SuningJsonTask hooks.
 * getUrl, getMethod and getRequestBody describe the request. onNetResponse hands the reply to
 * parseResponse, and onNetErrorResponse covers transport failures.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesBean;

import java.util.List;

import org.json.JSONObject;

public class HomeAdCommoditiesTask extends SuningJsonTask {
    /**
     * Static hook handed to every PatchProxy.proxy call below; when the proxy result reports
     * isSupported, that result is returned in place of the method's own code.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // Casts without checking, so the reply must be a JSONObject or null; a null reaches
        // parseResponse's null branch.
        return parseResponse((JSONObject) obj);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18594, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : UrlConfig.sumfsUrl + "leaderInverstment/queryCategories.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null, so no body parameters are supplied and the URL alone describes the
        // request.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18595, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxy.isSupported) {
            return (SuningNetResult) proxy.result;
        }
        // A null reply fails with no message.
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Success needs a code field equal to the string "1"; optString gives "" when code is
        // missing, so that case fails. The data object, or null if absent, goes to the bean with
        // the fixed argument 3.
        if ("1".equals(json.optString("code"))) {
            return new BasicNetResult(true, new HomeAdCommoditiesBean(json.optJSONObject("data"), 3));
        }
        // The server's msg text becomes the failure message, or "" when msg is absent.
        return new BasicNetResult(false, json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18596, new Class[]{SuningNetError.class}, SuningNetResult.class);
        // Transport errors give a failed result with an empty message; the error itself is not
        // inspected.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(false, "");
    }
}
