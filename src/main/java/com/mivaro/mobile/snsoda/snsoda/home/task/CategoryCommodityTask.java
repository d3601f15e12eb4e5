/*
 * Fetches one page of commodities for a single category from the supis gateway and parses the
 * reply into a CategoryCommodities object. Callers set the category, page and image size through
 * the constructors and setters before the request runs. The base JSON task then reads getUrl,
 * getMethod and getRequestBody, and passes the JSON reply to onNetResponse or a failure to
 * onNetErrorResponse. Each patchable method first asks the Robust PatchProxy whether a patch
 * replaces it, and returns the patched result if one does. isFirstPage lets the caller tell a
 * fresh load from a load of further pages.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.utils.LocationUtils2;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryCommodityTask extends SuningJsonTask {
    /**
     * Robust patch hook. While it is null, PatchProxy reports no patch and every method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String page;
    private String categoryId;
    /**
     * These defaults apply when the no-argument constructor is used: 10 items per page and 600 by
     * 600 images.
     */
    private String pageSize = "10";
    private String width = "600";
    private String height = "600";

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The base task is expected to hand over a JSONObject here. Any other type fails at this
        // cast before parsing begins.
        return parseResponse((JSONObject) json);
    }

    public CategoryCommodityTask() {
    }

    /**
     * @param categroyId 类目id
     */
    public CategoryCommodityTask(String categroyId, String page, String pageSize) {
        this.categoryId = categroyId;
        this.page = page;
        // This overwrites the "10" default even when the argument is null, so pass the size
        // explicitly to keep it.
        this.pageSize = pageSize;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Both values are sent unchanged as the width and height query parameters. The 600 defaults
     * stay until this is called.
     */
    public void setImageSize(String w, String h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24329, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.supisUrl + "/supis-web/template/gateway/queryCommodity.do";
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24330, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<NameValuePair>) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The key is sent as "categroyId". Renaming it changes the query the server receives.
        params.add(new BasicNameValuePair("categroyId", categoryId));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", pageSize));
        // The city code is read when the body is built, not at construction, so a location change
        // in between is picked up.
        params.add(new BasicNameValuePair("cityCode", LocationUtils2.getCityCode()));
        params.add(new BasicNameValuePair("width", width));
        params.add(new BasicNameValuePair("height", height));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24331,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        Log.d("CategoryCommodities",object.toString());
        // The code must be exactly the string "1". optString gives "" when the key is absent, so a
        // reply without a code counts as a failure.
        if (!"1".equals(object.optString("code"))) {
            return new BasicNetResult(false);
        }

        JSONObject data = object.optJSONObject("data");
        // A successful reply with no data object still counts as success, with a null payload, so
        // listeners must null-check the result data.
        if (data == null) {
            return new BasicNetResult(true, null);
        }

        CategoryCommodities categoryCommodities = CategoryCommodities.parse(data);
        return new BasicNetResult(true,categoryCommodities);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24332,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false);
    }

    public boolean isFirstPage(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24333, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only the exact string "1" counts as the first page. A null page, "01" or "0" all give
        // false.
        return TextUtils.equals("1",page);
    }
}
