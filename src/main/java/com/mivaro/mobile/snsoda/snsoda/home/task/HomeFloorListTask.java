/*
 * Fetches the same environment-dependent JSON document as HomeFloorDataTask but builds its
 * HomeModel with HomeModel.parseSsc instead of HomeModel.parse. The request is a GET with no
 * parameters. A failed code or a network error gives a bare failure, and an absent or empty data
 * array gives success with null. Each patchable method first defers to a Robust patch.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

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
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFloorListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24320, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // "prd" selects the first path. Every other value, null included, falls through to the
        // second.
        if ("prd".equals(SuningUrl.ENVIRONMENT))
            return UrlConfig.libUrl+"/scms/api/app/xiaosuada121.json";
        else
            return UrlConfig.libUrl+"/scms/api/app/xiaosuda121.json";
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24321,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (object == null) return new BasicNetResult(false);
        // Anything other than the exact code "1", including a missing code, is a failure.
        if (!TextUtils.equals(object.optString("code"), "1"))
            return new BasicNetResult(false);

        JSONArray data = object.optJSONArray("data");
        // Returning early here keeps parseSsc from ever being called with an empty array.
        // Listeners must null-check the success payload.
        if (data == null || data.length() == 0) return new BasicNetResult(true, null);

        // parseSsc is the only point where this task differs from HomeFloorDataTask. Changing the
        // parser changes the model this task returns.
        HomeModel homeModel = HomeModel.parseSsc(data);
        BasicNetResult result = new BasicNetResult(true, homeModel);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24322,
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
        // This request takes no parameters, so null is returned.
        return null;
    }
}
