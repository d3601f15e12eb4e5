/*
 * Holds one commodity from an activity listing, read from a JSON object by fromJson and exposed
 * through the CommodityBase getters it overrides. Every field is a String taken with optString,
 * including the inherited code, supplier code and name, so a missing key yields an empty string
 * rather than null. Some getters map onto fields with other names: the picture comes from
 * commdtyUrl and the commission from the no-coupon commission.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ActivityCommodityInfo extends CommodityBase {
    private String activityId;

    private String pgPrice;
    private String snPrice;
    private String priceType;

    private String pgActionId;

    private String pgNum;

    private String sellingPoint;
    private String saleStatus;

    private String commodityType;
    private String priceTypeCode;

    private String baoyou;

    private String commodityPrice;
    private String noCouponCommission;

    private String commdtyUrl;

    private String rebateCommissionRate; // 返利比率
    private String monthlySales;     //月销量

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Both rebate getters return the same raw string, with no parsing or formatting applied here.
     */
    @Override
    public String getRebateCommissionRateValue() {
        return rebateCommissionRate;
    }

    @Override
    public String getPictureUrl() {
        return commdtyUrl;
    }

    @Override
    public String getCommission() {
        return noCouponCommission;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }


    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    /**
     * Private so that instances are only built through fromJson, which fills every field in place.
     */
    private ActivityCommodityInfo() {

    }

    /**
     * Package-private, and callers pass a non-null object. Each key is read on its own, so an
     * absent key leaves only that field empty and never throws.
     */
    static ActivityCommodityInfo fromJson(@NonNull JSONObject jsonObject) {
        ActivityCommodityInfo info = new ActivityCommodityInfo();
        info.commodityCode = jsonObject.optString("commodityCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.commodityName = jsonObject.optString("commodityName");

        info.activityId = jsonObject.optString("activityId");
        info.pgPrice = jsonObject.optString("pgPrice");
        info.snPrice = jsonObject.optString("snPrice");
        info.priceType = jsonObject.optString("priceType");

        info.pgActionId = jsonObject.optString("pgActionId");
        info.pgNum = jsonObject.optString("pgNum");
        info.sellingPoint = jsonObject.optString("sellingPoint");
        info.saleStatus = jsonObject.optString("saleStatus");

        info.commodityType = jsonObject.optString("commodityType");
        info.priceTypeCode = jsonObject.optString("priceTypeCode");
        info.baoyou = jsonObject.optString("baoyou");
        info.commodityPrice = jsonObject.optString("commodityPrice");

        // The key is read with this exact spelling. If the response used any other spelling,
        // optString would return an empty string and getCommission would return it.
        info.noCouponCommission = jsonObject.optString("noConponCommision");
        info.commdtyUrl = jsonObject.optString("commdtyUrl");

        info.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        info.monthlySales = jsonObject.optString("monthlySales");

        return info;
    }
}
