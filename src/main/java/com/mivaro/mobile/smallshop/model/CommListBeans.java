/*
 * Serializable data holder for one commodity row: private fields with paired getters and setters
 * and no logic, so every value read back is exactly the last one set. Prices, commission and the
 * stock counts are kept as Strings, so any arithmetic or formatting is left to callers; only
 * monthlySales is a numeric int. CommodityBeans carries a list of these together with a total
 * count.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

public class CommListBeans implements Serializable{
    /**
     * Name, code and supplier code have no Chinese comment; like the other String fields, they
     * stay null until set.
     */
    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    /*店铺code*/
    private String shopCode;
    /*月销量*/
    private int monthlySales;
    /*商品价格*/
    private String commodityPrice;
    /*佣金*/
    private String commission;
    /*商品图片地址*/
    private String picUrl;
    /*是否上架*/
    private String isSale;

    /**
     * 商品类型
     */
    private String commodityType;
    /**
     * 拼购价
     */
    private String pgPrice;
    /**
     * 拼购活动id
     */
    private String pgActiveId;

    /**商品销量 */
    private String saledStore;
    /**商品来源 */
    private String commoditySoure;
    /**云上价格 */
    private String ysPrice;
    /**可销售量 */
    private String unSoldAmt;
    /**已销售量 */
    private String saledAmt;

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Returns 0, not null, when never set, because monthlySales is a primitive int; a 0 here
     * cannot be told apart from a real zero.
     */
    public int getMonthlySales() {
        return monthlySales;
    }

    /**
     * Returned as text exactly as set; a caller that compares or sums prices must parse it and
     * handle null or non-numeric values itself.
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getIsSale() {
        return isSale;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    /**
     * Explicit no-argument constructor, so callers can build an empty bean and fill it through the
     * setters.
     */
    public CommListBeans() {
    }

    public void setMonthlySales(int monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * The group-buy price is a separate field beside commodityPrice rather than replacing it, so
     * each can be set and read on its own.
     */
    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getPgActiveId() {
        return pgActiveId;
    }

    public void setPgActiveId(String pgActiveId) {
        this.pgActiveId = pgActiveId;
    }

    public String getSaledStore() {
        return saledStore;
    }

    public void setSaledStore(String saledStore) {
        this.saledStore = saledStore;
    }

    public String getCommoditySoure() {
        return commoditySoure;
    }

    public void setCommoditySoure(String commoditySoure) {
        this.commoditySoure = commoditySoure;
    }

    public String getYsPrice() {
        return ysPrice;
    }

    public void setYsPrice(String ysPrice) {
        this.ysPrice = ysPrice;
    }

    public String getUnSoldAmt() {
        return unSoldAmt;
    }

    public void setUnSoldAmt(String unSoldAmt) {
        this.unSoldAmt = unSoldAmt;
    }

    public String getSaledAmt() {
        return saledAmt;
    }

    public void setSaledAmt(String saledAmt) {
        this.saledAmt = saledAmt;
    }
}
