/*
 * Mutable holder for one shop item's display values (code, title, label, prices, image, sales
 * count) and a group of statistics fields, all kept as unparsed strings. Only code, title, price,
 * couponPrice, imageUrl and salesCount have setters. Label, originalPrice, salePrice and the
 * statistics fields have only getters in this class.
 */
package com.mivaro.mobile.smallshop.bean;

public class ShopInfo {

    private String code;
    private String title;
    private String label;
    private String price;
    private String originalPrice;

    private String salePrice;
    private String couponPrice;

    private String imageUrl;
    private String salesCount;
    // statistics fields of the item
    private String pageId;
    private String modId;
    private String eleId;
    private String text;
    private String recValue;
    private String prdId;
    private String shopId;
    private String supId;
    private String abMainId;

    /**
     * Prices come back exactly as stored, with no formatting or numeric checks; callers parse them
     * if they need arithmetic.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The statistics getters return the stored values as they are, or null if a value was never
     * assigned.
     */
    public String getPageId() {
        return pageId;
    }

    public String getModId() {
        return modId;
    }

    public String getEleId() {
        return eleId;
    }

    public String getText() {
        return text;
    }

    public String getRecValue() {
        return recValue;
    }

    public String getPrdId() {
        return prdId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSupId() {
        return supId;
    }

    public String getAbMainId() {
        return abMainId;
    }
}
