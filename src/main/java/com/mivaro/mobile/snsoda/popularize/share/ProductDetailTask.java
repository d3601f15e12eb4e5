/*
 * Fetches commodity detail with pictures for a city, a store and a location. setRequestParams must
 * run before the body is built, because getRequestBody reads every field it sets. The picture size
 * is sent as both width and height, alongside a fixed picType of "0" and a version of "1". A
 * non-null reply becomes a ProductDetailBean, built with a true flag, and is reported as success.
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

public class ProductDetailTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    private int picSize;
    private String storeCode;
    private String longitude;
    private String latitude;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     * The argument order differs from the field order: longitude and latitude come before
     * storeCode, and picSize is last. Swapping the String arguments at a call site still compiles,
     * so the order must be kept by hand.
     */
    public void setRequestParams(String commodityCode, String supplierCode, String cityCode, String longitude, String latitude, String storeCode, int picSize) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.picSize = picSize;
        this.storeCode = storeCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInternalCInfoPic.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("version", "1"));
        // Example: a picSize of 300 sends picWidth=300 and picHeight=300.
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        params.add(new BasicNameValuePair("storeCode", storeCode));
        // The coordinates are sent under the short keys lng and lat as the caller's strings, with
        // no parsing or range check.
        params.add(new BasicNameValuePair("lng", longitude));
        params.add(new BasicNameValuePair("lat", latitude));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        // The second constructor argument is fixed at true for this task.
        ProductDetailBean bean = new ProductDetailBean(result, true);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error yields an unsuccessful result with an empty message.
        return new BasicNetResult(false, "");
    }
}
