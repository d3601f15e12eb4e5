/*
 * Holds, as plain fields, everything a group-buy share page needs. It is built either empty or
 * with eight first values, then filled through setters. commodityName, commodityPrice,
 * commissionPrice and targetUrl have no setters, so only the eight-argument constructor gives them
 * values. pgCommodityPrice, commission, imgList and couponText can be set either way. Each String
 * field stays null until assigned, fromType stays 0 and useOldCoupon stays false.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;

import java.io.Serializable;

/**
 * 拼购分享: what the group-buy share pages show and share (name, prices, commission, link,
 * pictures as a JSON array, coupon, origin and mini-program flags). Travels in the "pgshare" extra.
 */
public class PgShareBean extends ProductDetailBean implements Serializable {
    private String commodityName;
    private String commodityPrice;
    private String pgCommodityPrice;
    private String commission;
    private String commissionPrice;
    private String targetUrl;
    /**
     * Kept as text; nothing in this class parses or checks it, so a malformed value only surfaces
     * in the code that reads it.
     */
    private String imgList;
    private String couponText;
    private String commodityCode;
    private String supplierCode;
    private String origin;
    private String mark;
    private String couponShowType;
    private String couponSpecialPrice;
    private String isFreeShipping;
    private String isSupportBySp;
    private String spType;
    private String spPageUrl;
    private String wxQrcodeUrl;
    private String commandUrl;
    /**
     * Defaults to 0 when never set, so an unset bean cannot be told apart from one whose type was
     * set to 0.
     */
    private int fromType;
    private boolean useOldCoupon;
    /**
     * Held by reference: the setter stores the given object itself, so later changes to that
     * object show through this bean.
     */
    private CouponDetail couponInfoBean;
    private String wxQrCachePath;

    /**
     * Leaves every field at its default; the four fields without setters then stay null for the
     * life of the bean.
     */
    public PgShareBean() {
    }

    /**
     * Sets only the eight fields the share card shows first. The coupon, codes, flags,
     * mini-program and QR fields stay unset until their setters run. Example: an imgList argument
     * of a JSON array text is stored exactly as passed.
     */
    public PgShareBean(String commodityName, String commodityPrice, String pgCommodityPrice, String commission,
                       String commissionPrice, String targetUrl, String imgList, String couponText) {
        this.commodityName = commodityName;
        this.commodityPrice = commodityPrice;
        this.pgCommodityPrice = pgCommodityPrice;
        this.commission = commission;
        this.commissionPrice = commissionPrice;
        this.targetUrl = targetUrl;
        this.imgList = imgList;
        this.couponText = couponText;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getPgCommodityPrice() {
        return pgCommodityPrice;
    }

    public void setPgCommodityPrice(String pgCommodityPrice) {
        this.pgCommodityPrice = pgCommodityPrice;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getIsSupportBySp() {
        return isSupportBySp;
    }

    public void setIsSupportBySp(String isSupportBySp) {
        this.isSupportBySp = isSupportBySp;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getWxQrcodeUrl() {
        return wxQrcodeUrl;
    }

    public void setWxQrcodeUrl(String wxQrcodeUrl) {
        this.wxQrcodeUrl = wxQrcodeUrl;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * This class only stores the flag and never reads it itself; its meaning is decided by the
     * callers.
     */
    public boolean isUseOldCoupon() {
        return useOldCoupon;
    }

    public void setUseOldCoupon(boolean useOldCoupon) {
        this.useOldCoupon = useOldCoupon;
    }

    public CouponDetail getCouponInfoBean() {
        return couponInfoBean;
    }

    public void setCouponInfoBean(CouponDetail couponInfoBean) {
        this.couponInfoBean = couponInfoBean;
    }

    public String getWxQrCachePath() {
        return wxQrCachePath;
    }
}
