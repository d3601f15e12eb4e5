/*
 * Holds one promotion commodity parsed from JSON by fromJson and exposed through overridden
 * CommodityBase getters. The price is read from the "price" key and the picture from "pictureUrl".
 * priceTypeCode is kept as an int and only turned into a string when it is read.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class CommodityInfo2 extends CommodityBase {
    private String commission;
    private String pictureUrl;
    private String price;
    private int priceTypeCode;
    private String remainTime;
    private String snPrice;

    @Override
    public String getCommission() {
        return commission;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String getCommodityPrice() {
        return price;
    }

    /**
     * optInt gives 0 for a missing or non-numeric code, so this returns "0" rather than an empty
     * string. For example, a JSON value of 2 returns "2".
     */
    @Override
    public String getPriceTypeCode() {
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    /**
     * These timing and promotion fields are stored as the raw JSON strings, and only endTime has a
     * getter.
     */
    private String startTime;
    private String endTime;
    private String promotionId;
    private String handwork;

    private CommodityInfo2() {
    }

    static CommodityInfo2 fromJson(@NonNull JSONObject jsonObject) {
        CommodityInfo2 info = new CommodityInfo2();

        info.commodityCode = jsonObject.optString("commodityCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.commodityName = jsonObject.optString("commodityName");
        info.snPrice = jsonObject.optString("snPrice");
        info.handwork = jsonObject.optString("handwork");
        info.priceTypeCode = jsonObject.optInt("priceTypeCode");
        info.price = jsonObject.optString("price");
        info.pictureUrl = jsonObject.optString("pictureUrl");
        info.commission = jsonObject.optString("commission");
        info.startTime = jsonObject.optString("startTime");
        info.endTime = jsonObject.optString("endTime");
        info.remainTime = jsonObject.optString("remainTime");
        info.promotionId = jsonObject.optString("promotionId");
        return info;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

}
