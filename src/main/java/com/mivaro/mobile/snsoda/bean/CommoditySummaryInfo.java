/*
 * Holds one commodity summary parsed from JSON by fromJson and read through overridden
 * CommodityBase getters, each of which returns a String. Monthly sales, sale status, commodity
 * type and baoyou are stored as ints and converted on read. Prices and rates stay as the raw JSON
 * strings. The picture comes from commdtyUrl and the commission from the no-coupon commission.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class CommoditySummaryInfo extends CommodityBase {
    private String sellingPoint;
    /**
     * Because this is an int, a missing or non-numeric value becomes 0 and getMonthlySales returns
     * "0". For example, 1234 in the JSON returns "1234".
     */
    private int monthlySales;     //月销量
    private String snPrice;
    private String priceType;
    private String priceTypeCode;
    private String commodityPrice;
    private int commodityType;
    private int baoyou;

    private int saleStatus;

    private String rebateCommissionRate; // 返利比率
    private String pgActionId;
    private String activityId; // 商品所在活动ID
    private String pgNum;
    private String pgPrice;
    private String noCouponCommission; // 不领券佣金

    private String commdtyUrl;
    private String handwork;

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns the same string as getRebateCommissionRate.
     */
    @Override
    public String getRebateCommissionRateValue() {
        return rebateCommissionRate;
    }

    @Override
    public String getCommission() {
        return noCouponCommission;
    }

    @Override
    public String getPictureUrl() {
        return commdtyUrl;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }


    /**
     * A saleStatus that is absent from the JSON reads as 0 and is returned as "0", the same as a
     * real status of 0.
     */
    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getBaoyou() {
        return Integer.toString(baoyou);
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    /**
     * Private so that instances are created only through fromJson.
     */
    private CommoditySummaryInfo() {
    }

    static CommoditySummaryInfo fromJson(@NonNull JSONObject jsonObject) {
        CommoditySummaryInfo info = new CommoditySummaryInfo();

        info.commodityName = jsonObject.optString("commodityName");
        info.commodityCode = jsonObject.optString("commodityCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.sellingPoint = jsonObject.optString("sellingPoint");
        info.monthlySales = jsonObject.optInt("monthlySales");
        info.snPrice = jsonObject.optString("snPrice");
        info.priceType = jsonObject.optString("priceType");
        info.priceTypeCode = jsonObject.optString("priceTypeCode");
        info.commodityPrice = jsonObject.optString("commodityPrice");
        info.commodityType = jsonObject.optInt("commodityType");
        info.baoyou = jsonObject.optInt("baoyou");
        info.pgActionId = jsonObject.optString("pgActionId");
        info.pgNum = jsonObject.optString("pgNum");
        info.pgPrice = jsonObject.optString("pgPrice");
        info.saleStatus = jsonObject.optInt("saleStatus");
        info.activityId = jsonObject.optString("activityId");
        info.commdtyUrl = jsonObject.optString("commdtyUrl");
        // The key keeps this exact spelling. If it is absent, the commission reads as an empty
        // string.
        info.noCouponCommission = jsonObject.optString("noConponCommision");
        info.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        info.handwork = jsonObject.optString("handwork");

        return info;
    }
}
