/*
 * Fetches the home-page CMS JSON from a fixed libUrl path and wraps any non-null reply in a
 * HomeCMSBean. The path uses one file for the "prd" environment and another for every other
 * environment. No request body is sent, and each proxied method first yields to a Robust patch
 * when one applies.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;

import java.util.List;

import org.json.JSONObject;

public class HomeCmsTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18547, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.equals handles a null environment, which takes the non-"prd" path; only the
        // exact value "prd" selects tuike409.json, and any other value gets tuike406.json.
        if (TextUtils.equals("prd", UrlConfig.environment)) {
            return UrlConfig.libUrl + "/scms/api/app/tuike409.json";
        } else {
            return UrlConfig.libUrl + "/scms/api/app/tuike406.json";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because the request needs no parameters beyond the fixed URL.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18548, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // A null reply fails with no message, while onNetErrorResponse supplies an empty one.
        if (response == null) {
            return new BasicNetResult(false);
        }
        // No status field is checked; any non-null reply is handed whole to the bean and reported
        // as success.
        HomeCMSBean bean = new HomeCMSBean(response);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18549, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
