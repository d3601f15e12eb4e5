/*
 * Requests one page of a store's commodity list and turns the JSON reply into a result. A caller
 * fills in the query with setQueryParams, and the base task then uses getUrl, getMethod and
 * getRequestBody to send it. onNetResponse hands the reply to parseResponse, which returns success
 * with a QueryCommodityBean or failure with the server's error message. A network error becomes a
 * failure with an empty message.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreCommodityTask extends SuningJsonTask {
    private String storeCode;//门店编码
    private String keyword;//关键字字符
    private String sortType;// 排序字段
    private String pageSize;//每页记录数
    private String pageNum;//页码
    private String supplierCode;//供应商编码
    private String cityCode;//城市编码
    private String districtCode;//区县编号

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The reply is expected to be a JSONObject; any other type fails this cast.
        JSONObject jsonObject = (JSONObject) response;
        return parseResponse(jsonObject);
    }

    /**
     * Must be called before the request is sent. Nothing is checked, so each value is sent exactly
     * as given.
     */
    public void setQueryParams(String storeCode, String keyword, String sortType, String pageSize
            , String pageNum, String supplierCode, String cityCode, String districtCode) {
        this.storeCode = storeCode;
        this.keyword = keyword;
        this.sortType = sortType;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/SG/commodity/getStoreCommodityList.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The eight caller fields come first, followed by five fixed values that are sent with
        // every request.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("storeCode", storeCode));
        nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
        nameValuePairs.add(new BasicNameValuePair("sortType", sortType));
        nameValuePairs.add(new BasicNameValuePair("supplierCode", supplierCode));
        nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
        nameValuePairs.add(new BasicNameValuePair("pageNum", pageNum));
        nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));
        nameValuePairs.add(new BasicNameValuePair("districtCode", districtCode));
        nameValuePairs.add(new BasicNameValuePair("goodType", "xd"));
        nameValuePairs.add(new BasicNameValuePair("needPreSale", "4"));
        nameValuePairs.add(new BasicNameValuePair("clientType", "xd_ard"));
        nameValuePairs.add(new BasicNameValuePair("foodMarket", "12"));
        nameValuePairs.add(new BasicNameValuePair("isHandleWord", "1"));
        return nameValuePairs;
    }

    /**
     * 解析商品列表json
     */
    public SuningNetResult parseResponse(JSONObject object) {
        // A null reply fails without a message.
        if (object == null) {
            return new BasicNetResult(false);
        }
        String successFlg = object.optJSONObject("head").optString("successFlg");
        // Success needs both a data key and a head.successFlg equal to "1". A missing flag reads
        // as an empty string and counts as failure.
        if (object.has("data") && TextUtils.equals(object.optJSONObject("head").optString("successFlg"), "1")) {
            QueryCommodityBean queryCommodityResult = null;
            try {
                Gson gSon = new Gson();
                // Gson maps the data object onto QueryCommodityBean. Malformed data throws
                // JsonSyntaxException, which falls through to the failure with an empty message
                // below.
                queryCommodityResult = gSon.fromJson(object.optJSONObject("data").toString(),
                        QueryCommodityBean.class);
                return new BasicNetResult(true, queryCommodityResult);
            } catch (JsonSyntaxException e) {
            }
        } else {
            // Otherwise the failure carries head.errorMsg, or an empty string when the server sent
            // none.
            return new BasicNetResult(false, object.optJSONObject("head").optString("errorMsg"));
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error gives the same failure with an empty message; the details of the
        // error are not passed on.
        return new BasicNetResult(false, "");
    }

}
