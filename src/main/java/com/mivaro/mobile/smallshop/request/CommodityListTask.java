/*
 * Builds a store commodity-list query that carries every parameter in the URL query string, and
 * parses the reply's data object into a CommodityListBean. setParams stores the filters as
 * strings. getUrl picks one of four query layouts by taskType, and getRequestBody supplies nothing
 * because the URL already holds the values. Replies flow through onNetResponse to parseResponse,
 * and network errors become an empty failure in onNetErrorResponse. Each method guarded by
 * PatchProxy returns the proxy's result when it is supported, skipping its own body.
 */
package com.mivaro.mobile.smallshop.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.bean.CommodityListBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品查询
 */
public class CommodityListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query values are kept as strings so MessageFormat inserts them verbatim; see setParams for
     * why the two numbers are converted early.
     */
    String cityCode, districtCode, storeCode, categoryCode, pageSize, pageNum, commoditys, supplierCode, taskType;
    String sortType;
    String lmPTGoodsType;
    /**
     * Written only by getUrl in the pre-sale branch, and it keeps that value afterwards.
     */
    String needPreSale;
    String channel;
    /**
     * Defaults to 0 until setResultType stores a value; the parsing code does not consult it.
     */
    int resultType;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Must run before getUrl, which reads these fields. Any field left unset is formatted by
     * MessageFormat as the text "null" in the URL.
     */
    public void setParams(String storeCode, String categoryCode, int pageSize, int pageNum, String commoditys, String sortType, String supplierCode, String taskType, String cityCode, String districtCode, String channel, String lmPTGoodsType) {
        if (PatchProxy.proxy(new Object[]{storeCode, categoryCode, new Integer(pageSize), new Integer(pageNum), commoditys, sortType, supplierCode, taskType, cityCode, districtCode, channel, lmPTGoodsType}, this, changeQuickRedirect, false, 12437, new Class[]{String.class, String.class, int.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        this.storeCode = storeCode;
        this.categoryCode = categoryCode;
        // Converting to String here matters. MessageFormat renders an Integer with locale
        // grouping, so a pageSize of 1000 would appear as "1,000", whereas the string "1000" is
        // inserted unchanged.
        this.pageSize = String.valueOf(pageSize);
        this.pageNum = String.valueOf(pageNum);
        this.commoditys = commoditys;
        this.sortType = sortType;
        this.supplierCode = supplierCode;
        this.taskType = taskType;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.channel = channel;
        this.lmPTGoodsType = lmPTGoodsType;
    }


    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12438, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String baseUrl = UrlConfig.sumfsUrl;
        String path;
        // Each test puts the constant first, so a null taskType never throws and falls through to
        // the default branch.
        if ("task_choice".equals(taskType)) {//自选
            // The self-selected layout sends commoditys in the slot where the other layouts send
            // sortType, and requests goodType xd,qwc.
            path = MessageFormat.format("{0}/sumis-web/xStore/SG/commodity/getStoreCommodityList.json?storeCode={1}&categoryCode={2}&pageSize={3}&pageNum={4}&commoditys={5}&supplierCode={6}&cityCode={7}&districtCode={8}&lmPTGoodsType={9}&goodType=xd,qwc"
                    , baseUrl, storeCode, categoryCode, pageSize, pageNum, commoditys, supplierCode, cityCode, districtCode, lmPTGoodsType);
        } else if ("task_is_central_warehouse".equals(taskType)) {//是否小区中仓商品
            // The central-warehouse layout differs from the default one only by requesting
            // goodType zxc.
            path = MessageFormat.format("{0}/sumis-web/xStore/SG/commodity/getStoreCommodityList.json?storeCode={1}&categoryCode={2}&pageSize={3}&pageNum={4}&sortType={5}&supplierCode={6}&cityCode={7}&districtCode={8}&lmPTGoodsType={9}&goodType=zxc"
                    , baseUrl, storeCode, categoryCode, pageSize, pageNum, sortType, supplierCode, cityCode, districtCode, lmPTGoodsType);
        } else if ("task_is_pre_sale".equals(taskType)) {//预售商品
            // The pre-sale marker is fixed at "3" and appended as an eleventh argument,
            // needPreSale. It is stored in the field rather than passed in by the caller.
            needPreSale = "3";
            path = MessageFormat.format("{0}/sumis-web/xStore/SG/commodity/getStoreCommodityList.json?storeCode={1}&categoryCode={2}&pageSize={3}&pageNum={4}&sortType={5}&supplierCode={6}&cityCode={7}&districtCode={8}&lmPTGoodsType={9}&goodType=xd,qwc&needPreSale={10}"
                    , baseUrl, storeCode, categoryCode, pageSize, pageNum, sortType, supplierCode, cityCode, districtCode, lmPTGoodsType, needPreSale);
        } else {//普通商品
            // Used for any other taskType value, including null.
            path = MessageFormat.format("{0}/sumis-web/xStore/SG/commodity/getStoreCommodityList.json?storeCode={1}&categoryCode={2}&pageSize={3}&pageNum={4}&sortType={5}&supplierCode={6}&cityCode={7}&districtCode={8}&lmPTGoodsType={9}&goodType=xd,qwc"
                    , baseUrl, storeCode, categoryCode, pageSize, pageNum, sortType, supplierCode, cityCode, districtCode, lmPTGoodsType);

        }
        return path;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // There is no body, because getUrl already puts all inputs in the query string.
        return null;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * 商品信息解析
     */
    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12439, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }
        // Success depends only on a data key being present; no result code is checked. For
        // example, {"data":{...}} succeeds, while {"msg":"err"} falls to the final failure with an
        // empty message.
        if (objectJSON.has("data")) {

            try {
                Type type = new TypeToken<CommodityListBean>() {
                }.getType();
                // optString turns the data object back into JSON text, which Gson maps onto
                // CommodityListBean.
                CommodityListBean commodityBeans = new Gson().fromJson(objectJSON.optString("data"), type);
                return new BasicNetResult(true, (Object) commodityBeans);
            } catch (JsonSyntaxException ex) {
                new BasicNetResult(false, "");
            }

        }
        // Reached when data is absent or its parsing threw; in both cases the caller gets a
        // failure with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12440, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Error details are dropped, so every network error becomes the same empty failure.
        return new BasicNetResult(false, "");
    }

}
