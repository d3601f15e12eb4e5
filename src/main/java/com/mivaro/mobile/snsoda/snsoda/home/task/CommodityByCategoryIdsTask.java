/*
 * Requests a page of commodities matching a string of category ids from the sucs API and parses
 * the reply's data array into a HomeItemList. The constructor fixes the ids, page and size that
 * getRequestBody sends. The base JSON task calls getUrl, getMethod and getRequestBody, then routes
 * the reply to onNetResponse or the error to onNetErrorResponse. Each of these methods first
 * defers to a Robust patch if one is installed.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityByCategoryIdsTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String page;
    private String width;
    private String height;
    private String size;
    private String categoryIds;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * categoryIds is kept as one string and sent unchanged, so any joining of several ids is up to
     * the caller.
     */
    public CommodityByCategoryIdsTask(String categoryIds, String page, String size) {
        this.categoryIds = categoryIds;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24334, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sucsUrl + "/api/soda/commodity/queryCommodityListByCategroyIds.json";
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24335, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<NameValuePair>) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The key is sent as "categroyIds". Renaming it changes the query the server receives.
        params.add(new BasicNameValuePair("categroyIds", categoryIds));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", size));
        params.add(new BasicNameValuePair("width", width));
        params.add(new BasicNameValuePair("height", height));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24336,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        Log.e("CommodityByCategoryIds",object.toString());
        // Failure unless the code is exactly "1". A missing code reads as "" and so also fails.
        if (!"1".equals(object.optString("code"))) {
            return new BasicNetResult(false);
        }

        // Here "data" is read as an array, unlike the object read in CategoryCommodityTask. A
        // missing value or a non-array value gives null, and so a success with a null payload.
        JSONArray data = object.optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        HomeItemList itemList = HomeItemList.parse(data);
        return new BasicNetResult(true, itemList);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24337,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A network error yields the same bare failure as a bad code, so listeners cannot tell the
        // two apart from the result alone.
        return new BasicNetResult(false);
    }
}
