/*
 * Holds one product record parsed from a JSON object and keeps every value as a string, in the
 * form the JSON gives it. The JSON constructor copies a fixed set of keys with optString, while
 * goodsTag is only set from outside through setGoodsTag. Only some fields have getters.
 */
package com.mivaro.mobile.ebuy.barcode.model;

import org.json.JSONObject;

public class GoodsInfo {

    private String supplierType;
    private String productType;// 商品类型
    private String isUnion;
    private String commodityType;// 商品类型
    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    private String picUrl;
    private String isExist;
    private String commissionPrice;
    private String brandCode;
    private String brandId;
    private String picType;
    private String snPrice;
    private String priceType;
    private String pgActionId;
    private String pgPrice;
    private String price;
    private String pgNum;
    private String priceTypeCode;
    private String monthlySales;
    private String saleStatus;
    private String commoditySource;// 商品来源
    private String baoYou;// 是否包邮
    private String originCommissionRate;
    private String commissionRate;
    private String goodsGroupCatalog;
    /**
     * Not read by the JSON constructor, so it stays null until setGoodsTag is called.
     */
    private String goodsTag;
    private String couponSpecialPrice;//券后价格
    private String finalCommission;//实际分佣
    private String finalPrice;//实际价格
    /**
     * Leaves every field null.
     */
    public GoodsInfo() {

    }

    public GoodsInfo(JSONObject body) {
        // A null body leaves every field null, whereas a present body gives an empty string for
        // each missing key, so callers can tell the two cases apart.
        if (body == null) {
            return;
        }
        // optString turns non-string JSON values into text, so a numeric price of 12.5 is stored
        // as "12.5"; callers parse it themselves when they need a number.
        goodsGroupCatalog = body.optString("goodsGroupCatalog");
        commissionRate = body.optString("commissionRate");
        originCommissionRate = body.optString("originCommissionRate");
        baoYou = body.optString("baoYou");
        commoditySource = body.optString("commoditySource");
        saleStatus = body.optString("saleStatus");
        monthlySales = body.optString("monthlySales");
        priceTypeCode = body.optString("priceTypeCode");
        pgNum = body.optString("pgNum");
        price = body.optString("price");
        pgPrice = body.optString("pgPrice");
        pgActionId = body.optString("pgActionId");
        priceType = body.optString("priceType");
        snPrice = body.optString("snPrice");
        picType = body.optString("picType");
        brandId = body.optString("brandId");
        brandCode = body.optString("brandCode");
        commissionPrice = body.optString("commissionPrice");
        isExist = body.optString("isExist");
        picUrl = body.optString("picUrl");
        supplierCode = body.optString("supplierCode");
        commodityCode = body.optString("commodityCode");
        commodityName = body.optString("commodityName");
        commodityType = body.optString("commodityType");
        isUnion = body.optString("isUnion");
        productType = body.optString("productType");
        supplierType = body.optString("supplierType");
        couponSpecialPrice = body.optString("couponSpecialPrice");
        finalCommission = body.optString("finalCommission");
        finalPrice = body.optString("finalPrice");
    }

    /**
     * Getters return the raw strings unchanged, which may be empty or null as set up by the
     * constructors.
     */
    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public void setGoodsTag(String goodstag) {
        goodsTag = goodstag;
    }

    public String getFinalCommission() {
        return finalCommission;
    }

    /**
     * Read from its own finalPrice key and not computed from price or couponSpecialPrice here.
     */
    public String getFinalPrice() {
        return finalPrice;
    }
}
