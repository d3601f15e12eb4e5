/*
 * Holds one ranked promotion commodity parsed from JSON by fromJson and exposed through overridden
 * CommodityBase getters. It reads more coupon and commission keys than the other beans, keeps
 * several of them as int or double, and converts those to strings only when a getter is called.
 * The picture comes from mainPicUrl and the commission from commissionPrice.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class PromotionCommodityInfo extends CommodityBase {

    private String activitySecretKey;
    private double commissionRate;
    private String commissionPrice;
    private String couponSpecialPrice;
    private int couponAmount;
    private double couponPrice;
    private String noCouponCommission;
    private String mainPicUrl;
    private String originCommission;
    private String originRate;
    private String pgActionId;
    private String pgNum;
    private String pgPrice;
    private String priceType;
    private String promotingCommodity;
    private String rebateCommissionRate;
    private int saleStatus;
    private String snPrice;
    private int commodityType;
    private int priceTypeCode;
    private String commodityPrice;
    private String couponActiveId;

    /**
     * commissionRate is read with optDouble, which yields NaN when the key is missing or not
     * numeric, so this would then return "NaN". A JSON value of 0.05 returns "0.05".
     */
    @Override
    public String getCommissionRate() {
        return Double.toString(commissionRate);
    }

    @Override
    public String getPictureUrl() {
        return mainPicUrl;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPromotingCommodity() {
        return promotingCommodity;
    }

    /** The goods lists' "can be promoted" tip ("1") is this commodity's promoting flag. */
    @Override
    public String getTip() {
        return promotingCommodity;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getRebateCommissionRateValue() {
        return rebateCommissionRate;
    }

    /**
     * saleStatus, commodityType and priceTypeCode are ints from optInt, so a missing key is
     * returned as "0" rather than an empty string.
     */
    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getPriceTypeCode() {
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    /**
     * Returns commissionPrice. noCouponCommission is parsed but no getter here returns it.
     */
    @Override
    public String getCommission() {
        return commissionPrice;
    }

    @Override
    public String getCouponActiveId(){
        return  couponActiveId;
    }
    /**
     * Private so that instances are built only through fromJson.
     */
    private PromotionCommodityInfo() {
    }

    /**
     * Reads every key on its own with the opt methods, so a partial object still produces an
     * instance without throwing.
     */
    static PromotionCommodityInfo fromJson(@NonNull JSONObject jsonObject) {
        PromotionCommodityInfo info = new PromotionCommodityInfo();
        info.commodityCode = jsonObject.optString("commodityCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.commodityName = jsonObject.optString("commodityName");
        info.commissionRate =jsonObject.optDouble("commissionRate");
        info.pgActionId = jsonObject.optString("pgActionId");
        info.promotingCommodity = jsonObject.optString("promotingCommodity");
        info.pgPrice = jsonObject.optString("pgPrice");
        info.snPrice = jsonObject.optString("snPrice");
        // couponAmount becomes 0 when the key is missing.
        info.couponAmount = jsonObject.optInt("couponAmount");
        info.priceTypeCode = jsonObject.optInt("priceTypeCode");
        info.pgNum = jsonObject.optString("pgNum");
        info.originRate = jsonObject.optString("originRate");
        info.couponSpecialPrice = jsonObject.optString("couponSpecialPrice");
        info.activitySecretKey= jsonObject.optString("activitySecretKey");
        // This key is read with its exact spelling, and an absent key leaves the field as an empty
        // string.
        info.noCouponCommission=jsonObject.optString("noConponCommision");
        info.commissionPrice=jsonObject.optString("commissionPrice");
        info.priceType = jsonObject.optString("priceType");
        info.mainPicUrl = jsonObject.optString("mainPicUrl");
        info.saleStatus = jsonObject.optInt("saleStatus");
        info.commodityType = jsonObject.optInt("commodityType");
        info.commodityPrice = jsonObject.optString("commodityPrice");
        info.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        info.originCommission = jsonObject.optString("originCommission");
        // couponPrice also uses optDouble, so a missing value is stored as NaN rather than 0.
        info.couponPrice = jsonObject.optDouble("couponPrice");
        info.couponActiveId = jsonObject.optString("couponActiveId");
        return info;
    }
}
