/*
 * Builds a product search request and parses the reply into one of two result types. Callers fill
 * in the query through setSearchParams and may adjust setPageSize and setResultType.
 * getRequestBody then sends those values together with the current city code. parseResponse
 * requires code "1" and then picks a parser by resultType. The proxied methods return PatchProxy's
 * result instead of running their own body whenever it reports support.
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
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.bean.CommodityPage2;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarrefourSearchTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String searchKey;
    private String sort;
    private String currIndex;
    /**
     * Defaults to ten items per page unless setPageSize replaces it before the body is built.
     */
    private String pageSize = "10";
    private String picWidth;
    private String picHeight;
    private String categoryCodeList;
    private int resultType = 0;   // 0 解析为通用商品列表，其他值解析为 CarrefourGoodListBean

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    /**
     * Stores the query as given, without validation; pageSize and resultType are left alone, so
     * they keep their earlier or default values.
     */
    public void setSearchParams(String searchKey, String sort,
                                String currIndex, String picWidth, String picHeight, String categoryCodeList) {
        this.searchKey = searchKey;
        this.sort = sort;
        this.currIndex = currIndex;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.categoryCodeList = categoryCodeList;
    }

    /**
     * Read only in parseResponse, so it can be changed at any time before the reply is parsed.
     */
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14531, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return UrlConfig.supisUrl + "/search/gateway/searchCarrfour.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
        // cityCode is fetched from CommonUtil when the body is built rather than stored with the
        // other parameters.
        localArrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        localArrayList.add(new BasicNameValuePair("searchKey", searchKey));
        localArrayList.add(new BasicNameValuePair("sort", sort));
        // String concatenation turns a null currIndex into the text "null", whereas the other
        // fields are passed to their pairs as they are.
        localArrayList.add(new BasicNameValuePair("currIndex", currIndex + ""));
        localArrayList.add(new BasicNameValuePair("size", pageSize));
        localArrayList.add(new BasicNameValuePair("picWidth", picWidth));
        localArrayList.add(new BasicNameValuePair("picHeight", picHeight));
        localArrayList.add(new BasicNameValuePair("categoryCodeList", categoryCodeList));
        return localArrayList;
    }

    /**
     * Has an effect only if called before getRequestBody; the value is sent as the size parameter.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14533, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // A missing code, or any code other than the text "1", is a failure. For example, code 0
        // fails, while a numeric 1 passes because optString converts it to "1".
        String code = jsonObject.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // A successful reply without data still counts as success, but with a null payload, so
        // callers must handle an empty result.
        if (jsonObjectData == null) {
            return new BasicNetResult(true, null);
        }
        // Example: after setResultType(2), the data goes to CarrefourGoodListBean.parse; with the
        // default 0, a new CommodityListFactory turns it into a CommodityPage2.
        if (resultType == 0) {
            CommodityListFactory factory = new CommodityListFactory();
            CommodityPage2 result = factory.createCommodityList(jsonObjectData);
            return new BasicNetResult(true, result);
        } else {
            CarrefourGoodListBean result = CarrefourGoodListBean.parse(jsonObjectData);
            return new BasicNetResult(true, result);
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14534, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        // An error produces a failed result with no second argument.
        return new BasicNetResult(false);
    }

    /**
     * Returns the sort last passed to setSearchParams, or null if that was never called.
     */
    public String getSort() {
        return sort;
    }
}
