/*
 * Mutable holder for the data of one shared product: name, description, image and page links,
 * logo, prices, discount and progress as strings, start and end times as longs, an integer type, a
 * share group id and a ps string. It has no logic of its own; each getter returns what its setter
 * last stored, and unset fields keep Java defaults, so strings read null and the times and type
 * read 0.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import com.meituan.robust.ChangeQuickRedirect;

public class GroupProductInfo {
    /**
     * Static hook for the Robust hot-patch library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String logoUrl;
    private String productDesc;
    private String productDiscount;
    /**
     * Stored as given, with no unit conversion or range check, and nothing here relates it to
     * productStartTime.
     */
    private long productEndTime;
    private String productImageUrl;
    private String productName;
    /**
     * Prices, discount and progress are held as Strings, so any formatting comes from the code
     * that sets them and nothing here parses them as numbers.
     */
    private String productPrice;
    private String productProgress;
    private String productSNPrice;
    private long productStartTime;
    private int productType;
    private String productUrl;
    private String ps;
    private String shareGroupId;

    public String getPs() {
        return this.ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getShareGroupId() {
        return this.shareGroupId;
    }

    /**
     * Accessor pair for productType, exposed under the name producType rather than productType, so
     * callers must use these method names to reach that field.
     */
    public int getProducType() {
        return this.productType;
    }

    public void setProducType(int producType) {
        this.productType = producType;
    }

    public String getProductImageUrl() {
        return this.productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public long getProductStartTime() {
        return this.productStartTime;
    }

    public void setProductStartTime(long productStartTime) {
        this.productStartTime = productStartTime;
    }

    public long getProductEndTime() {
        return this.productEndTime;
    }

    public void setProductEndTime(long productEndTime) {
        this.productEndTime = productEndTime;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductSNPrice() {
        return this.productSNPrice;
    }

    public void setProductSNPrice(String productSNPrice) {
        this.productSNPrice = productSNPrice;
    }

    public String getProductProgress() {
        return this.productProgress;
    }

    /**
     * The parameter name differs from the field, but the value is stored straight into
     * productProgress unchanged.
     */
    public void setProductProgress(String productCurrent) {
        this.productProgress = productCurrent;
    }

    public String getProductDiscount() {
        return this.productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public String getProductUrl() {
        return this.productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setShareGroupId(String shareGroupId) {
        this.shareGroupId = shareGroupId;
    }
}
