/*
 * Runs a paged keyword search against the search gateway. Callers set the keyword, sort and page
 * with setQuery and optional filters with setFilters. The framework then reads getUrl and
 * getRequestBody, and the reply goes through onNetResponse to parseResponse, which turns the data
 * object into a PageResult through CommodityListFactory. The fields carry the request state
 * between these calls, so the setters must run before the request is built.
 */
package com.mivaro.mobile.snsoda.category.request;

import android.text.TextUtils;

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
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.bean.PageResult;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page values are kept as strings because they are sent as-is; currIndex is 1-based and starts
     * at the first page.
     */
    private String currIndex = "1";
    /**
     * Defaults sent on every request: 20 items per page and pictures of 200 by 200.
     */
    private String pageSize = "20";
    private String keyword;
    private String sort;
    private String picWidth = "200";
    private String picHeight = "200";
    private String filterParam;
    private String suningDelivery;
    private String pgSearch;
    private String priceString;



    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    /**
     * Takes a 0-based pageIndex and stores it 1-based: pageIndex 0 gives currIndex "1", and
     * pageIndex 2 gives "3". An empty or null sort leaves the previous sort in place, which is
     * null until first set.
     */
    public void setQuery(String keyword, String sort, int pageIndex) {
        if (PatchProxy.proxy(new Object[]{keyword, sort, new Integer(pageIndex)}, this, changeQuickRedirect, false, 14982,
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        this.keyword = keyword;
        if (!TextUtils.isEmpty(sort)) {
            this.sort = sort;
        }
        this.currIndex = String.valueOf(pageIndex + 1);
    }

    /**
     * Stores the four filter values verbatim, with no PatchProxy check; passing null sets that
     * value to null for the next request.
     */
    public void setFilters(String fParams, String delivery, String filterOpen, String priceRange) {
        this.filterParam = fParams;
        this.suningDelivery = delivery;
        this.pgSearch = filterOpen;
        this.priceString = priceRange;
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14983, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.supisUrl + "/search/gateway/searchList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14984, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // All eleven pairs are always added, with unset fields included as null values; the city
        // code is read at build time.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("searchKey", keyword));
        list.add(new BasicNameValuePair("sort", sort));
        list.add(new BasicNameValuePair("currIndex", currIndex));
        list.add(new BasicNameValuePair("size", pageSize));
        list.add(new BasicNameValuePair("picWidth", picWidth));

        list.add(new BasicNameValuePair("picHeight", picHeight));
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("filterParam", filterParam));
        list.add(new BasicNameValuePair("suningPeisong", suningDelivery));
        list.add(new BasicNameValuePair("pgSearch", pgSearch));
        list.add(new BasicNameValuePair("priceString",priceString));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14985,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (result == null) {
            return new BasicNetResult(false);
        }
        // optString turns a numeric code into text, so both "1" and 1 pass, while a missing code
        // gives "" and fails.
        String queryString = result.optString("code");
        if (!TextUtils.equals("1", queryString)) {
            return new BasicNetResult(false);
        }
        JSONObject jsonData = result.optJSONObject("data");
        if (jsonData == null) {
            // A successful code with no data object is reported as success with null data, so
            // callers must check for null before using the PageResult.
            return new BasicNetResult(true, null);
        }
        PageResult model = new CommodityListFactory().createCatalog(jsonData);
        return new BasicNetResult(true, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14986,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Network errors give a plain unsuccessful result with no data.
        return new BasicNetResult(false);
    }
}
