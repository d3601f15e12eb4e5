/*
 * Fetches the promotion details and pictures of one commodity for a city. setRequestParams fills
 * all five request fields, and the two numbers are sent as decimal strings. Any answer that is a
 * JSON object counts as success, with no head or flag checked here. The whole object then goes to
 * ProductDetailBean with false.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情(推客): the commodity, its promotion pictures and similar fields of the detail page; the
 * data is a ProductDetailBean read from the "cmmdty" and "cmmdtyPic" parts of the answer.
 */
public class ProductDetailTask2 extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * This is a long, not a boolean, and it is sent as its number, so 1 goes out as "1". It stays
     * 0 when setRequestParams is never called, and so does picSize.
     */
    private long isIndependent;
    private int picSize;

    public void setRequestParams(String commodityCode, String supplierCode, String cityCode, long isIndependent, int picSize) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.isIndependent = isIndependent;
        this.picSize = picSize;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // String.valueOf keeps the digits as they are; for example, picSize 800 becomes "800".
        params.add(new BasicNameValuePair("isIndependent", String.valueOf(isIndependent)));
        params.add(new BasicNameValuePair("picSize", String.valueOf(picSize)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        // A server failure inside a valid JSON answer still gives a success here. Only a null
        // answer fails.
        return new BasicNetResult(true, new ProductDetailBean(json, false));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with an empty message.
        return new BasicNetResult(false, "");
    }
}
