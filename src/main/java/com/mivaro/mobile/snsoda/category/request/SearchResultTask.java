/*
 * Searches commodities with many optional filters. SearchParams is a chained builder that collects
 * the query and turns it into name-value pairs. SearchResultTask owns one instance, exposes it
 * through getParams and setParams, and delegates both getRequestBody and getSort to it. Replies
 * pass from onNetResponse to parseResponse, which builds SearchResultData; an empty parse or a
 * network error is reported through ErrorReporter before the result is returned.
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
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.mobile.snsoda.category.bean.SearchResultData;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Each setter returns this so calls can be chained, for example new
     * SearchParams().setCurrIndex(1).setSize(20).setSearchKey(k); fields left unset send their
     * Java defaults of 0, false or null.
     */
    public static class SearchParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int currIndex;
        private int size;
        private String cityCode;
        private String searchKey;
        private String price;
        private boolean onlyCoupon;
        private String sort;
        private boolean suningDelivery;
        private int pgSearch;
        private int picWidth;

        private int branch;
        private String brandCodeList;
        private String filterParam;

        private String internalC;
        private String internalCCode;

        public SearchParams setCurrIndex(int currIndex) {
            this.currIndex = currIndex;
            return this;
        }

        public SearchParams setSize(int size) {
            this.size = size;
            return this;
        }

        public SearchParams setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public SearchParams setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public SearchParams setPrice(String price) {
            this.price = price;
            return this;
        }

        public SearchParams setOnlyCoupon(boolean onlyCoupon) {
            this.onlyCoupon = onlyCoupon;
            return this;
        }

        /**
         * Only a non-empty sort overwrites the stored one, so passing "" or null keeps the earlier
         * sort instead of clearing it.
         */
        public SearchParams setSort(String sort) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sort}, this, changeQuickRedirect, false, 14977,
                    new Class[]{String.class}, SearchParams.class);
            if (proxyResult.isSupported) {
                return (SearchParams) proxyResult.result;
            }
            if (!TextUtils.isEmpty(sort)) {
                this.sort = sort;
            }
            return this;
        }

        public SearchParams setSuningDelivery(boolean suningDelivery) {
            this.suningDelivery = suningDelivery;
            return this;
        }

        public SearchParams setPgSearch(int pgSearch) {
            this.pgSearch = pgSearch;
            return this;
        }

        public SearchParams setPicWidth(int picWidth) {
            this.picWidth = picWidth;
            return this;
        }

        public SearchParams setBranch(int branch) {
            this.branch = branch;
            return this;
        }

        public SearchParams setBrandCodeList(String brandCodeList) {
            this.brandCodeList = brandCodeList;
            return this;
        }


        public SearchParams setFilterParam(String filterParam) {
            this.filterParam = filterParam;
            return this;
        }

        public SearchParams setInternalC(String internalC) {
            this.internalC = internalC;
            return this;
        }

        public SearchParams setInternalCCode(String internalCCode) {
            this.internalCCode = internalCCode;
            return this;
        }

        public String getSort() {
            return sort;
        }

        public List<NameValuePair> toRequestParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14978, new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            // Numbers and booleans are turned into text by string concatenation, so onlyCoupon
            // sends "true" or "false", and an unset size sends "0".
            List<NameValuePair> parms = new ArrayList<NameValuePair>();
            parms.add(new BasicNameValuePair("currIndex", "" + currIndex));
            parms.add(new BasicNameValuePair("size", "" + size));
            parms.add(new BasicNameValuePair("cityCode", cityCode));

            parms.add(new BasicNameValuePair("searchKey", searchKey));
            parms.add(new BasicNameValuePair("price", price));
            parms.add(new BasicNameValuePair("onlycoupon", "" + onlyCoupon));

            parms.add(new BasicNameValuePair("sort", sort));

            parms.add(new BasicNameValuePair("suningpeisong", "" + suningDelivery));
            parms.add(new BasicNameValuePair("pgSearch", "" + pgSearch));
            parms.add(new BasicNameValuePair("picWidth", "" + picWidth));
            // picHeight is sent with the picWidth value, so pictures are requested square; there
            // is no separate height field.
            parms.add(new BasicNameValuePair("picHeight", "" + picWidth));

            parms.add(new BasicNameValuePair("branch", "" + branch));
            parms.add(new BasicNameValuePair("brandCodeList", brandCodeList));


            parms.add(new BasicNameValuePair("filterParam", filterParam));
            // recorrect and picLocation are fixed at "1" on every request.
            parms.add(new BasicNameValuePair("recorrect", "1"));
            parms.add(new BasicNameValuePair("picLocation", "1"));
            // internalC is sent only when it is exactly "1" and pgSearch is not 1, and
            // internalCCode is sent only in that case and when it is non-empty. For example,
            // internalC "1", pgSearch 0 and internalCCode "" add internalC alone, while pgSearch 1
            // drops both.
            if (TextUtils.equals(internalC, "1") && pgSearch != 1) {
                parms.add(new BasicNameValuePair("internalC", internalC));
                if (!TextUtils.isEmpty(internalCCode)) {
                    parms.add(new BasicNameValuePair("internalCCode", internalCCode));
                }
            }

            return parms;
        }

    }

    /**
     * Starts with a fresh SearchParams so getRequestBody works before setParams is called;
     * setParams replaces the whole instance.
     */
    private SearchParams params = new SearchParams();

    @Override
    public SuningNetResult onNetResponse(Object jsonObjectObject) {
        return parseResponse((JSONObject) jsonObjectObject);
    }

    /**
     * Returns the held instance itself, so callers can change the query in place before the next
     * request is built.
     */
    public SearchParams getParams() {
        return params;
    }

    public SearchResultTask setParams(SearchParams params) {
        this.params = params;
        return this;
    }

    /**
     * setId comes from the base task; wrapping it keeps the call chainable with the other fluent
     * setters.
     */
    public SearchResultTask withId(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 14971,
                new Class[]{int.class}, SearchResultTask.class);
        if (proxyResult.isSupported) {
            return (SearchResultTask) proxyResult.result;
        }
        setId(id);
        return this;
    }

    /**
     * 获取 排序字段
     */
    public String getSort() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14972, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Reads the sort from the current params, so it reflects whatever setSort or setParams
        // last left there.
        return params.getSort();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14973, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return params.toRequestParams();
    }

    @Override
    public int getMethod() {
        // Unlike HotWordTask and the coupon tasks, which return 0, this task returns 1.
        return 1;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14974, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sumfsUrl + "searchCommodity/v2/searchlist.json";
    }

    public SuningNetResult parseResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14975,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (result == null) {
            return new BasicNetResult(false);
        }
        // A parse that yields null is logged through ErrorReporter but still returned as success
        // with null data, so callers must check the data.
        SearchResultData resultData = SearchResultData.parse(result);
        if (resultData == null) {
            ErrorReporter.report(SearchResultActivity.class, UrlConfig.sucsUrl + "/api/tuike/search/combination.json", "tkapp-1215-2001", "调用搜索结果与大促标签的合并接口无数据");
        }
        return new BasicNetResult(true, resultData);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14976,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The failure is reported first, and the result then carries an empty string as data.
        ErrorReporter.report(SearchResultActivity.class, UrlConfig.sucsUrl + "/api/tuike/search/combination.json", "tkapp-1215-2001", "调用搜索结果与大促标签的合并接口失败");
        return new BasicNetResult(false, "");
    }
}
