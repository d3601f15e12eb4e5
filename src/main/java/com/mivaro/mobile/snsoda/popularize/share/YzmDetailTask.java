/*
 * Loads YZM commodity detail and converts it into a CouponInfo. Callers fill the request in
 * separate steps: setCommodityParams, then optionally setTreasureFlag, setCityCode and
 * setDistrictCode. All of these must happen before getRequestBody runs, since it reads the fields
 * at that point. The reply succeeds only with code "1" and a data object. The data goes through
 * CommodityBeanFactory into a CommodityDetail3, from which the CouponInfo is built and its coupon
 * filled. Every failure, including a network error, returns an unsuccessful result with no
 * message.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityBeanFactory;
import com.mivaro.mobile.snsoda.bean.CommodityDetail3;
import com.mivaro.mobile.snsoda.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询YZM商品详情
 */
public class YzmDetailTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    private String width;
    private String height;
    /**
     * This field is optional: when it is null or empty it is left out of the request, unlike the
     * other fields, which are always sent.
     */
    private String treasureFlag;
    private String cityCode;
    private String districtCode;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setCommodityParams(String commodityCode, String supplierCode, String width, String height) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.width = width;
        this.height = height;
    }

    public void setTreasureFlag(String treasureFlag) {
        this.treasureFlag = treasureFlag;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commodityNewDetail/gateway/getYZMDetail.do";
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
        params.add(new BasicNameValuePair("width", width));
        params.add(new BasicNameValuePair("height", height));
        // cityCode and districtCode are added even when their setters were never called, in which
        // case their values are null.
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("districtCode", districtCode));
        // memberType is a fixed "1" on every request.
        params.add(new BasicNameValuePair("memberType", "1"));
        if (!TextUtils.isEmpty(treasureFlag)) {
            params.add(new BasicNameValuePair("treasureFlag", treasureFlag));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }

        // optString turns a missing code into "", which fails the check. A numeric code of 1 is
        // read as "1" and passes.
        if (!TextUtils.equals("1", result.optString("code")))
            return new BasicNetResult(false);

        JSONObject obj = result.optJSONObject("data");
        if (obj == null) return new BasicNetResult(false);

        CommodityBeanFactory factory = new CommodityBeanFactory();
        CommodityDetail3 commodityDetail3 = factory.createOrder(obj);
        // The detail's coupon is copied onto the CouponInfo after it is built, as the coupon item
        // and as the legacy coupon. A commodity without a coupon has none to copy.
        CouponInfo info = new CouponInfo(commodityDetail3);
        info.setCouponBean(commodityDetail3.getCouponInfo());
        if (commodityDetail3.getCouponInfo() != null) {
            info.setLegacyCouponBean(commodityDetail3.getCouponInfo());
        }
        return new BasicNetResult(true, info);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike the other tasks in this package, the network error result carries no message
        // argument.
        return new BasicNetResult(false);
    }
}
