/*
 * Requests the details of one commodity in a store and parses them into an SSCommodityInfoBean.
 * Callers must call setQueryParams before the task runs, because getRequestBody reads the fields
 * it sets; any field left unset is still null when the pairs are built. The JSON reply reaches
 * parseResponse through onNetResponse. onNetErrorResponse turns transport errors into a failed
 * result with an empty message.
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
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品详情
 */
public class CommodityInfoTask extends SuningJsonTask {

    /**
     * storeCode through lmPTGoodsType hold the values passed to setQueryParams, and each is copied
     * into the request parameter of the same name.
     */
    private String storeCode;
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    private String districtCode;
    private String lmPTGoodsType;
    private String extraCode;

    /**
     * Overwrites all six query fields at once, so a second call replaces every earlier value,
     * including with null.
     */
    public void setQueryParams(String storeCode, String commodityCode, String supplierCode,
                               String cityCode, String districtCode, String lmPTGoodsType) {
        this.storeCode = storeCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.lmPTGoodsType = lmPTGoodsType;
    }

    public void setExtraCode(String extraCode) {
        this.extraCode = extraCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/SG/commodity/commodityInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A new list is built on every call, so it reflects the field values at the moment the
        // request is built. The caller's six values come first, then three fixed values.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("storeCode", storeCode));//小店ID
        nameValuePairs.add(new BasicNameValuePair("commodityCode", commodityCode));//商品SKU
        nameValuePairs.add(new BasicNameValuePair("supplierCode", supplierCode));//小店供应商编码
        nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));//	是	小店所在地区cityCode,设置地址接口
        nameValuePairs.add(new BasicNameValuePair("districtCode", districtCode));//	是	小店所在地区districtCode,设置地址接口
        nameValuePairs.add(new BasicNameValuePair("lmPTGoodsType", lmPTGoodsType));//	否	商品平台的标识1b2c，2其他
        // goodType, needPreSale and foodMarket are constants, identical for every request this
        // task makes.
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
        SSCommodityInfoBean data;
        // Success requires a data key, a head object, and head.successFlg equal to "1". For
        // example, {"head":{"successFlg":"1"},"data":{...}} yields the bean, while successFlg "0"
        // falls through to the failure below.
        if (jsonObject.has("data") && jsonHead != null && TextUtils.equals(jsonHead
                .optString("successFlg"), "1")) {
            try {
                Gson gson = new Gson();
                // Converts the data object to its string form so Gson can map it onto
                // SSCommodityInfoBean.
                data = gson.fromJson(jsonObject.optJSONObject("data").toString(), SSCommodityInfoBean.class);

                return new BasicNetResult(true, data);
            } catch (JsonSyntaxException e1) {
                // A data shape that Gson cannot map is reported as a failure with an empty message
                // instead of an exception.
                return new BasicNetResult(false, "");
            }
        }

        // The failure message comes from head.errorMsg, and optString turns a missing key into "".
        // When there is no head object at all, the message is "".
        return new BasicNetResult(false, jsonHead != null ? jsonHead
                .optString("errorMsg") : "");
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
