/*
 * Requests one page of a store's commodities, filtered by category code, from the
 * getStoreCommodityList endpoint, and parses the reply into a QueryCommodityBean. setQueryParams
 * must run before the request is built, since getRequestBody reads only the fields that method
 * fills. Paging values are strings and are passed exactly as the caller gives them. Replies go
 * through onNetResponse to parseResponse. Transport errors become a failed result with an empty
 * message.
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

public class QueryCommodityTask extends SuningJsonTask {

    //网络请求参数
    private String storeCode;
    /**
     * The category filter is sent under the parameter name cScategoryCode, spelled exactly as the
     * field is.
     */
    private String cScategoryCode;
    /**
     * pageSize and pageNum are strings here, unlike the int paging fields of
     * StoreCommodityListTask, and they are sent unchecked, e.g. "20" and "1".
     */
    private String pageSize;
    private String pageNum;
    private String cityCode;
    private String districtCode;
    private String supplierCode;
    private String lmPTGoodsType;
    private String secondaryCode;

    /**
     * The argument order differs from the field order: supplierCode comes before cityCode and
     * districtCode. Swapping positions would send the wrong codes without any error.
     */
    public void setQueryParams(String storeCode, String cScategoryCode, String pageSize,
                               String pageNum, String supplierCode, String cityCode,
                               String districtCode, String lmPTGoodsType) {
        this.storeCode = storeCode;
        this.cScategoryCode = cScategoryCode;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.lmPTGoodsType = lmPTGoodsType;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/SG/commodity/getStoreCommodityList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Builds the list fresh on each call. Store, category and paging pairs come first, then
        // supplier and location pairs, then the fixed goodType, needPreSale and foodMarket values.
        // Null fields are still added as pairs rather than skipped.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("storeCode", storeCode));//门店编码
        nameValuePairs.add(new BasicNameValuePair("cScategoryCode", cScategoryCode));//品类编码
        nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));//分页大小
        nameValuePairs.add(new BasicNameValuePair("pageNum", pageNum));//分页序号

        nameValuePairs.add(new BasicNameValuePair("supplierCode", supplierCode));//小店供应商编码
        nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));//	是	小店所在地区cityCode,设置地址接口
        nameValuePairs.add(new BasicNameValuePair("districtCode", districtCode));//	是	小店所在地区districtCode,设置地址接口
        nameValuePairs.add(new BasicNameValuePair("lmPTGoodsType", lmPTGoodsType));//	否	商品平台的标识1b2c，2其他
        nameValuePairs.add(new BasicNameValuePair("goodType", "xd,qwc,zxc"));//商品类型
        nameValuePairs.add(new BasicNameValuePair("needPreSale", "4"));//需要预售标记：4不需要3需要
        nameValuePairs.add(new BasicNameValuePair("foodMarket", "12"));//	商品所属大类：生鲜类	Y
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonHead = jsonObject.optJSONObject("head");
        if (jsonHead != null) {
            jsonHead.optString("successFlg");
        }
        QueryCommodityBean data;
        // Success needs a data key, a head object, and head.successFlg equal to "1". A reply
        // without head, or with successFlg "0", goes straight to the failure return below.
        if (jsonObject.has("data") && jsonHead != null && TextUtils.equals(jsonHead
                .optString("successFlg"), "1")) {
            try {
                Gson gson = new Gson();
                // The data object is turned back into text so Gson can bind it to
                // QueryCommodityBean.
                data = gson.fromJson(jsonObject.optJSONObject("data").toString(), QueryCommodityBean.class);

                return new BasicNetResult(true, data);
            } catch (JsonSyntaxException e1) {
                // When Gson cannot bind the data shape, the task reports failure with an empty
                // message rather than throwing.
                return new BasicNetResult(false, "");
            }
        }

        // The failure message is head.errorMsg, or "" when head is missing or has no errorMsg. For
        // example, {"head":{"successFlg":"0","errorMsg":"x"}} fails with "x".
        return new BasicNetResult(false, jsonHead == null ? "" : jsonHead
                .optString("errorMsg"));
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
