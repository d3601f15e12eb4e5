/*
 * Posts a paged search to a fixed gateway path under UrlConfig.supisUrl and parses the reply into
 * a BranchResult. Callers fill a SearchParams with its chained setters, attach it with setParams
 * and tag the task with setRequestId. When the framework builds the request, getRequestBody turns
 * the current params into form pairs, so changes made before sending are picked up. onNetResponse
 * passes the JSON to parseResponse, and network errors become a failure. PatchProxy calls let a
 * patch on patchRedirect return a value instead of running the body.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.text.TextUtils;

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
import com.mivaro.mobile.snsoda.bean.BranchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchListRequest extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Starts as an empty SearchParams, so a request sent without setParams still has a body, with
     * null strings and zero numbers.
     */
    private SearchParams params = new SearchParams();

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        return parseResponse(jsonObject);
    }

    public SearchParams getParams() {
        return params;
    }

    public SearchListRequest setParams(SearchParams params) {
        // The given object is held by reference, so later changes made through its setters still
        // reach the request body.
        this.params = params;
        return this;
    }

    public SearchListRequest setRequestId(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 24719, new Class[]{Integer.TYPE}, SearchListRequest.class);
        if (result.isSupported) {
            return (SearchListRequest) result.result;
        }
        // setId comes from the task base class, and returning this allows chaining right after
        // construction.
        setId(id);
        return this;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24721, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The pairs are built fresh on every call from the params held at that moment.
        return params.toNameValuePairs();
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24722, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.supisUrl + "/supis-web/sodaSearch/gateway/searchSodaList.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, 24723, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (patchResult.isSupported) {
            return (SuningNetResult) patchResult.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonObject = object;
        String code = jsonObject.optString("code", "");
        // Success needs "code" to be exactly the string "1"; a missing code defaults to "" and
        // fails. For example, {"code":"1","data":{...}} gives a success with the parsed
        // BranchResult, while {"code":"0"}, or {"code":"1"} with no data object, gives a failure.
        if (!TextUtils.isEmpty(code) && code.equals("1")) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            }
            BranchResult result = BranchResult.parse(data);
            return new BasicNetResult(true, result);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24724, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Errors are reduced to a failure with an empty-string payload, and the error itself is
        // not passed on.
        return new BasicNetResult(false, "");
    }

    /**
     * Holds the search fields, and every setter returns this so calls can be chained.
     */
    public static class SearchParams {
        public static ChangeQuickRedirect patchRedirect;
        private String cityCode;
        private String searchKey;
        private String sort;
        private int page;
        private int size;
        private int picWidth;
        private String price;
        private int branch;
        private boolean recorrect;
        private String extraParam;

        public SearchParams setPage(int page) {
            this.page = page;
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

        public SearchParams setSort(String sort) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sort}, this, patchRedirect, false, 24725, new Class[]{String.class}, SearchParams.class);
            if (result.isSupported) {
                return (SearchParams) result.result;
            }
            // A null or empty sort is ignored, so any sort set earlier is kept.
            if (!TextUtils.isEmpty(sort)) {
                this.sort = sort;
            }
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

        public SearchParams setRecorrect(boolean recorrect) {
            this.recorrect = recorrect;
            return this;
        }

        public SearchParams setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        public List<NameValuePair> toNameValuePairs() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24726, new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            List<NameValuePair> params = new ArrayList<>();
            // Unset string fields such as cityCode go in as null values, while ints are sent as
            // decimal text, which is "0" when unset.
            params.add(new BasicNameValuePair("cityCode", cityCode));
            params.add(new BasicNameValuePair("searchKey", searchKey));
            params.add(new BasicNameValuePair("sort", sort));
            params.add(new BasicNameValuePair("page", page + ""));
            params.add(new BasicNameValuePair("size", size + ""));
            params.add(new BasicNameValuePair("picWidth", picWidth + ""));
            // picHeight takes the same number as picWidth, since there is no separate height
            // field.
            params.add(new BasicNameValuePair("picHeight", picWidth + ""));
            params.add(new BasicNameValuePair("price", price));

            params.add(new BasicNameValuePair("branch", branch + ""));
            // recorrect maps true to "1" and false to "2", not to "0".
            params.add(new BasicNameValuePair("recorrect", recorrect ? "1" : "2"));
            // rewrite and snService are fixed values and cannot be changed through SearchParams.
            params.add(new BasicNameValuePair("rewrite", "1"));
            params.add(new BasicNameValuePair("snService", "0"));
            return params;
        }
    }
}
