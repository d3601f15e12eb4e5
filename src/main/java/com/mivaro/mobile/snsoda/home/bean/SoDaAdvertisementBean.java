/*
 * Models one advertisement pop-up, built directly from a JSON object whose keys match the field
 * names. Prices, commission and rate stay text, so any arithmetic or formatting happens in the
 * caller. Most fields are read-only after construction, while price, snPrice, commission and
 * afterCouponPrice have setters so callers can replace them later.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 功能描述：苏打广告页bean
 */
public class SoDaAdvertisementBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    private String popId;
    private String popType;
    private String level;
    private String popStyle;
    private String popImageUrl;
    private String popPlanTitle;
    private String activityUrl;
    private String commodityCode;
    private String supplierCode;
    private String price;
    private String commission;
    private String rate;
    private String snPrice;
    private String productType;
    private String priceTypeCode;
    /**
     * Not read by the constructor, so it stays null until setAfterCouponPrice is called.
     */
    private String afterCouponPrice;

    public String getPopId() {
        return popId;
    }

    public String getPopType() {
        return popType;
    }

    public String getLevel() {
        return level;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getPopImageUrl() {
        return popImageUrl;
    }

    public String getPopPlanTitle() {
        return popPlanTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public String getRate() {
        return rate;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getProductType() {
        return productType;
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    /**
     * Overwrites the price read from JSON; no check is made on the new value.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getAfterCouponPrice() {
        return afterCouponPrice;
    }

    public void setAfterCouponPrice(String afterCouponPrice) {
        this.afterCouponPrice = afterCouponPrice;
    }

    /**
     * Reads each key with optString, so an absent key yields an empty string rather than null and
     * missing data never throws. The object itself must be non-null, since every field is read
     * from it without a check. Numeric JSON values become text, e.g. "price": 12.5 is stored as
     * "12.5".
     */
    public SoDaAdvertisementBean(JSONObject object) {
        popId = object.optString("popId");
        popType = object.optString("popType");
        level = object.optString("level");
        popStyle = object.optString("popStyle");
        popImageUrl = object.optString("popImageUrl");
        popPlanTitle = object.optString("popPlanTitle");
        activityUrl = object.optString("activityUrl");
        commodityCode = object.optString("commodityCode");
        supplierCode = object.optString("supplierCode");
        price = object.optString("price");
        commission = object.optString("commission");
        rate = object.optString("rate");
        snPrice = object.optString("snPrice");
        productType = object.optString("productType");
        priceTypeCode = object.optString("priceTypeCode");
    }
}
