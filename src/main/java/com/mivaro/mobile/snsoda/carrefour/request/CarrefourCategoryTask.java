/*
 * Builds a request for a category listing and turns the JSON reply into a CarrefourCategoryBean.
 * Callers set page, size and image dimensions through setPageParams before the request is sent.
 * getRequestBody pairs those values with the current city code, and the reply comes back through
 * onNetResponse into parseResponse. getUrl, getRequestBody, parseResponse and onNetErrorResponse
 * first let PatchProxy supply a result, and run their own body only when it reports no support.
 */
package com.mivaro.mobile.snsoda.carrefour.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarrefourCategoryTask extends SuningJsonTask {
    /**
     * Static, so all instances share it; it is handed to PatchProxy on each proxied call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request values are kept as strings and sent unchanged; they stay null until setPageParams
     * runs.
     */
    private String page;
    private String size;
    private String width;
    private String height;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // Expects the transport to pass a JSONObject; any other type throws ClassCastException
        // here, while null reaches the null check in parseResponse.
        return parseResponse((JSONObject) o);
    }

    /**
     * Must be called before the request body is built, because getRequestBody reads these fields
     * directly.
     */
    public void setPageParams(String page, String size, String width, String height) {
        this.page = page;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14535, new Class[0], String.class);
        // When the proxy reports support, its result replaces the normal URL.
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return  UrlConfig.supisUrl + "/search/gateway/carrfourCategory.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14536, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // A new list is built on each call, and cityCode is read at that moment, so a city change
        // between requests is picked up; pairs go in the order cityCode, page, size, width,
        // height.
        List<NameValuePair> localArrayList = new ArrayList<>();
        localArrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        localArrayList.add(new BasicNameValuePair("page", page));
        localArrayList.add(new BasicNameValuePair("size", size));
        localArrayList.add(new BasicNameValuePair("width", width));
        localArrayList.add(new BasicNameValuePair("height", height));
        return localArrayList;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14537, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        // A null reply and a reply without a data object both count as failure. No code field is
        // checked, so any reply that carries data is parsed.
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        if (jsonObjectData == null) {
            return new BasicNetResult(false);
        }
        CarrefourCategoryBean result = CarrefourCategoryBean.parse(jsonObjectData);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14538, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        // A network error becomes a failed result with an empty string as its second argument; the
        // error itself is not passed on.
        return new BasicNetResult(false, "");
    }

}
