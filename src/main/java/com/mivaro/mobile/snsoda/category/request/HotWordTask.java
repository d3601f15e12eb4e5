/*
 * Fetches the hot search words. The request has no body parameters, and parseResponse scans the
 * reply's data array for the entry whose modelFullCode is "search_hot", turning that entry's tag
 * array into a HotWordListBean. A null reply or a missing data array gives an unsuccessful result,
 * as does a network error. Methods that go through PatchProxy can have their result supplied by a
 * redirect in changeQuickRedirect instead.
 */
package com.mivaro.mobile.snsoda.category.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.bean.HotWordListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordTask extends SuningJsonTask{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14979, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.libUrl + "/scms/api/app/tuikehot.json";
    }
    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent; the URL alone identifies the request.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14980,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (result == null) {
            return new BasicNetResult(false);
        }
        // optJSONArray returns null when data is missing or is not an array, which ends parsing as
        // a failure.
        JSONArray data = result.optJSONArray("data");
        if(data == null){
            return new BasicNetResult(false);
        }
        HotWordListBean mHotWordlistBean = null;
        // Only the first matching entry is used because the loop breaks on it; for example, with
        // data [{modelFullCode:"banner"},{modelFullCode:"search_hot",tag:[...]}] the entry at
        // index 1 is picked.
        for(int i=0;i<data.length();i++) {
            String queryString = data.optJSONObject(i).optString("modelFullCode");
            if(queryString == null){
                return new BasicNetResult(false);
            }
            if (queryString.equals("search_hot")) {
                JSONArray searchHotInfo = data.optJSONObject(i).optJSONArray("tag");
                mHotWordlistBean = new HotWordListBean(searchHotInfo,true);
                break;
            }
        }
        // If no entry matched, the result is still marked successful but its data is null, so
        // callers must handle a missing bean.
        return new BasicNetResult(true,mHotWordlistBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14981,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Network failures carry an empty string as data.
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
