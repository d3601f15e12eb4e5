/*
 * Carries one good of the member's micro-shop as plain fields: its codes, name and type, several
 * prices, commission, coupon details, group-buying action and price, shipping and sales marks, a
 * time window and a recommendation message. Gson fills the fields by name from the answer, which
 * also reaches fields that have no setter. The boolean flags at the end describe the good's row in
 * a list, such as whether it is selected and which boxes and buttons show, and each has a setter
 * and a getter.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;

/**
 * A good of the member's micro-shop (read with Gson): codes, prices, coupon, group-buying data and the shop-window flags of its row.
 */
public class MicroCommodityGroupInfoBean extends BaseBean implements ICommodity {
    private String commodityCode;
    private String supplierCode;
    private String commodityName;
    private String commodityType;
    /**
     * Prices are kept as the answer's strings, not numbers, so any arithmetic or comparison needs
     * parsing first and must handle empty or null values.
     */
    private String commodityPrice;
    private String snPrice;
    private String priceTypeCode;
    private String cmmdtyUrl;
    private String imgVersion;
    private String afterPrice;
    private String commissionPrice;
    private String rebateCommissionRate;
    /**
     * Coupon data arrives as a nested CouponDetail object, beside the coupon activity id, the
     * special price and the haveQuan flag.
     */
    private CouponDetail couponInfo;
    private String couponActiveId;
    private String couponSpecialPrice;
    /**
     * haveQuan stays false and the int fields 0 when the answer omits them, as Gson leaves the
     * Java defaults for absent keys.
     */
    private boolean haveQuan;
    private String pgActionId;
    private String pgPrice;
    /**
     * pinGouCommodity has no setter, so it takes its value from the answer, while the group-buying
     * action id and price may also be set afterwards.
     */
    private boolean pinGouCommodity;
    private int baoyou;
    private String mark;
    private String isLocalSales;
    private String startTime;
    private String endTime;
    private String recommendMessage;
    /**
     * An int taken as given; nothing here fixes its range, and 0 is what an absent key leaves.
     */
    private int shareType;
    /**
     * The row-state flags start false, and each setter changes one of them with no link to the
     * others, so keeping them consistent, for example a selected row with its box shown, is up to
     * the caller.
     */
    private boolean selectFlag;
    private boolean showCheckBoxFlag;
    private boolean revisionClassificationOrDeleteFlag;
    private boolean showRoofPlacementFlag;
    private boolean showRevisionClassificationFlag;
    private boolean showPosterToPopularizeFlag;
    private boolean showSellingPointFlag;

    /**
     * Gson builds the object with this no-argument constructor before setting fields by
     * reflection, so fields absent from the answer stay null, false or 0.
     */
    public MicroCommodityGroupInfoBean() {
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

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public CouponDetail getCouponInfo() {
        return couponInfo;
    }

    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public boolean isHaveQuan() {
        return haveQuan;
    }

    public void setHaveQuan(boolean haveQuan) {
        this.haveQuan = haveQuan;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public boolean isPinGouCommodity() {
        return pinGouCommodity;
    }

    public int getBaoyou() {
        return baoyou;
    }

    public String getMark() {
        return mark;
    }

    public String getIsLocalSales() {
        return isLocalSales;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public void setRecommendMessage(String recommendMessage) {
        this.recommendMessage = recommendMessage;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setShowCheckBoxFlag(boolean showCheckBoxFlag) {
        this.showCheckBoxFlag = showCheckBoxFlag;
    }

    public void setRevisionClassificationOrDeleteFlag(boolean revisionClassificationOrDeleteFlag) {
        this.revisionClassificationOrDeleteFlag = revisionClassificationOrDeleteFlag;
    }

    public void setShowRoofPlacementFlag(boolean showRoofPlacementFlag) {
        this.showRoofPlacementFlag = showRoofPlacementFlag;
    }

    public void setShowRevisionClassificationFlag(boolean showRevisionClassificationFlag) {
        this.showRevisionClassificationFlag = showRevisionClassificationFlag;
    }

    public void setShowPosterToPopularizeFlag(boolean showPosterToPopularizeFlag) {
        this.showPosterToPopularizeFlag = showPosterToPopularizeFlag;
    }

    public void setShowSellingPointFlag(boolean showSellingPointFlag) {
        this.showSellingPointFlag = showSellingPointFlag;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public boolean isShowCheckBoxFlag() {
        return showCheckBoxFlag;
    }

    public boolean isRevisionClassificationOrDeleteFlag() {
        return revisionClassificationOrDeleteFlag;
    }

    public boolean isShowRoofPlacementFlag() {
        return showRoofPlacementFlag;
    }

    public boolean isShowRevisionClassificationFlag() {
        return showRevisionClassificationFlag;
    }

    public boolean isShowPosterToPopularizeFlag() {
        return showPosterToPopularizeFlag;
    }

    public boolean isShowSellingPointFlag() {
        return showSellingPointFlag;
    }
}
