/*
 * Holds the coupon of one good read from a coupon-list entry: the good's commodity and supplier
 * codes, the coupon activity and its key, how and with what text it shows, the remaining amount,
 * the discount, a list description and the price after the coupon. All values stay strings as the
 * JSON gives them; only the activity id, show type and text can be changed afterwards.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * The coupon of one good: its activity, show type and text.
 */
public class HomeCouponItemInfoBean extends BaseBean {
    private String commodityCode;
    private String supplierCode;
    private String activityId;
    private String activitySecretKey;
    private String couponShowType;
    private String couponText;
    private String couponRemainingAmount;
    private String preferentialDistinct;
    private String descriptionForList;
    private String afterCouponPrice;

    /**
     * Builds an empty coupon with every field null, for callers that fill the changeable fields
     * through setters.
     */
    public HomeCouponItemInfoBean() {
    }

    public HomeCouponItemInfoBean(JSONObject json) {
        // A null json leaves all fields null; otherwise optString turns a missing key into an
        // empty string, so readers should test for both null and empty.
        if (json == null) {
            return;
        }
        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");
        activityId = json.optString("activityId");
        activitySecretKey = json.optString("activitySecretKey");
        couponShowType = json.optString("couponShowType");
        couponText = json.optString("couponText");
        couponRemainingAmount = json.optString("couponRemainingAmount");
        preferentialDistinct = json.optString("preferentialDistinct");
        descriptionForList = json.optString("descriptionForList");
        afterCouponPrice = json.optString("afterCouponPrice");
    }

    public String getAfterCouponPrice() {
        return afterCouponPrice;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

}
