/*
 * Loads a JSON document from the lib host and parses its data array with HomeModel.parse. The URL
 * path depends on the ENVIRONMENT constant. The request is a GET with no parameters.
 * HomeFloorListTask uses the same URLs and differs only in parsing with HomeModel.parseSsc. Each
 * patchable method first defers to a Robust patch.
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

public class HomeFloorDataTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24323, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Only the exact value "prd" chooses the first path. Any other environment value,
        // including null, gets the second.
        if ("prd".equals(SuningUrl.ENVIRONMENT))
            return UrlConfig.libUrl+"/scms/api/app/xiaosuada121.json";
        else
            return UrlConfig.libUrl+"/scms/api/app/xiaosuda121.json";
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24324,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if(object == null) return new BasicNetResult(false);
        // The code must be exactly "1". optString returns "" for a missing key, so that case fails
        // too.
        if(!TextUtils.equals(object.optString("code"),"1")) return new BasicNetResult(false);
        JSONArray data = object.optJSONArray("data");
        // A missing array and an empty one both give success with a null payload, so
        // HomeModel.parse never sees an empty array.
        if (data == null || data.length() == 0) return new BasicNetResult(true, null);
        HomeModel homeModel = HomeModel.parse(data);
        BasicNetResult result = new BasicNetResult(true,homeModel);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24325,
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
        // There are no query parameters, and the base task receives null rather than an empty
        // list.
        return null;
    }
}
