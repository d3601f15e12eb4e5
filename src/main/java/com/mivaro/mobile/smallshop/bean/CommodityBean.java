/*
 * Data holder for one commodity in a store's list, read only through getters. Every field, prices
 * and counts included, is kept as text, so callers parse it when they need numbers.
 */
package com.mivaro.mobile.smallshop.bean;

/**
 * One commodity of a store's commodity list as the server sends it. Prices and counts stay text.
 */
public class CommodityBean extends BaseBean2 {
    /**
     * No setters are declared, so nothing in this class changes a field once it is filled.
     */
    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    /** 店铺code */
    private String shopCode;
    /** 月销量 */
    private String monthlySales;
    private String commodityPrice;
    /** 佣金 */
    private String commission;
    private String picUrl;
    /** 商品主图，有值时优先于picUrl */
    private String imageUrl;
    /** 是否上架 */
    private String isSale;
    private String commodityType;
    /** 拼购价 */
    private String pgPrice;
    /** 拼购活动id */
    private String pgActiveId;
    /** 拼购销量 */
    private String saledStore;
    /** 商品来源 */
    private String commoditySource;
    /** 预售价 */
    private String ysPrice;
    /** 可销售量 */
    private String unSoldAmt;
    /** 已销售量 */
    private String saledAmt;

    /**
     * Each getter returns the stored text as is, which is null when the field was never filled.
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

    public String getShopCode() {
        return shopCode;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsSale() {
        return isSale;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public String getPgActiveId() {
        return pgActiveId;
    }

    public String getSaledStore() {
        return saledStore;
    }

    public String getCommoditySource() {
        return commoditySource;
    }

    public String getYsPrice() {
        return ysPrice;
    }

    public String getUnSoldAmt() {
        return unSoldAmt;
    }

    public String getSaledAmt() {
        return saledAmt;
    }
}
