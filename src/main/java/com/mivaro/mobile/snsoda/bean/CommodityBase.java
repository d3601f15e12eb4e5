/*
 * Keeps the three codes and the name that every commodity bean shares, and answers a long list of
 * getters that return null until a subclass overrides them. The alias getters store nothing. Each
 * one forwards to a single primary getter, so overriding the primary one (for example getPrice)
 * also changes its alias (getStoreId). Overriding only the alias breaks that link. Because the
 * class is Serializable, any state a subclass adds has to be serializable as well.
 */
package com.mivaro.mobile.snsoda.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the commodity beans that CouponInfo wraps. Each bean parses its own JSON shape and
 * overrides the getters it has data for; a getter a bean does not override answers null (no such
 * value). Code, supplier and name are common to all and kept here. The names that CouponInfo and
 * its readers use (title, subtitle, description, scope, storeId, source, status, note, category,
 * code, remark, signature, altRemark, baseRemark, batch, tags) answer the bean's value of that
 * meaning: name, code, supplier, picture, price, price type, group-buy action, commodity type, free
 * delivery, sale status, monthly sales, good rate, commission rate (both remarks), next level's rate
 * and pictures.
 */
public abstract class CommodityBase implements Serializable {

    /**
     * Read by getCommodityCode and, directly as a field, by getSubtitle. Overriding
     * getCommodityCode therefore leaves getSubtitle on this field.
     */
    protected String commodityCode;
    /**
     * Read by getSupplierCode and, directly as a field, by getDescription.
     */
    protected String supplierCode;
    /**
     * Read directly by getCommodityName, getDisplayName and getTitle, so all three give the same
     * value unless one of them is overridden.
     */
    protected String commodityName;
    /** Set by ProductDetailBean2 from its builder. */
    protected String couponId;
    protected String subtitleText;
    /**
     * Returned only by getName. It is separate from commodityName, which getTitle and
     * getDisplayName read.
     */
    protected String name;

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * Pattern for the plain getters from here on: null means the bean has no such value. Nothing
     * here turns it into an empty string, so callers must check for null.
     */
    public String getActivityId() {
        return null;
    }

    /**
     * Same source as getBaseRemark. Both stay null unless a subclass overrides getCommissionRate.
     */
    public String getAltRemark() {
        return getCommissionRate();
    }

    public String getAmount() {
        return null;
    }

    public String getAreaCode() {
        return null;
    }

    /**
     * Only this spelling feeds getCategory. getBaoyou and getBaoyouText are separate getters, each
     * with its own null default.
     */
    public String getBaoYou() {
        return null;
    }

    public String getBaoyou() {
        return null;
    }

    public String getBaoyouText() {
        return null;
    }

    public String getBaseRemark() {
        return getCommissionRate();
    }

    /**
     * Null unless getNextLevelCommissionRate is overridden.
     */
    public String getBatch() {
        return getNextLevelCommissionRate();
    }

    public String getBrand() {
        return null;
    }

    public String getBrandId() {
        return null;
    }

    public String getCampaign() {
        return null;
    }

    public String getCashOut() {
        return null;
    }

    public String getCategory() {
        return getBaoYou();
    }

    public String getChannel() {
        return null;
    }

    /**
     * Gives the sale status, not the commodity code. getCommodityCode and getSubtitle are the ones
     * that return the code.
     */
    public String getCode() {
        return getSaleStatus();
    }

    public String getColor() {
        return null;
    }

    public String getCommentSummary() {
        return null;
    }

    public String getCommission() {
        return null;
    }

    public String getCommissionPrice() {
        return null;
    }

    /**
     * Besides the three codes and the names, this is the only getter here backed by a field. It
     * stays null for beans that never set couponId.
     */
    public String getCouponId() {
        return couponId;
    }

    public String getCommissionRate() {
        return null;
    }

    public String getCommissionRateAlt() {
        return null;
    }

    public String getCommissionRateLabel() {
        return null;
    }

    public String getCommissionRateText() {
        return null;
    }

    /**
     * Feeds getTags. When a subclass does not override it, both return null rather than an empty
     * list.
     */
    public List<String> getCommodityPics() {
        return null;
    }

    public String getCommodityPrice() {
        return null;
    }

    public String getCommodityType() {
        return null;
    }

    public String getCommodityTypeText() {
        return null;
    }

    public String getCouponActiveId() {
        return null;
    }

    public Object getCouponInfo() {
        return null;
    }

    public String getCurrency() {
        return null;
    }

    public String getDeliveryTime() {
        return null;
    }

    /**
     * Reads the field directly, so overriding getSupplierCode does not change the description.
     */
    public String getDescription() {
        return supplierCode;
    }

    public String getDetailUrl() {
        return null;
    }

    public String getDisplayName() {
        return commodityName;
    }

    public String getEndTime() {
        return null;
    }

    public String getExtra() {
        return null;
    }

    public String getExtraInfo() {
        return null;
    }

    public String getGiftInfo() {
        return null;
    }

    public String getGoodRate() {
        return null;
    }

    public String getGraphicPicUrl() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getImageList() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getImgVersion() {
        return null;
    }

    public String getInternalC() {
        return null;
    }

    public String getIsUnion() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getLimit() {
        return null;
    }

    public String getLink() {
        return null;
    }

    public String getLocalSalesFlag() {
        return null;
    }

    public String getMark() {
        return null;
    }

    public String getMarkCode() {
        return null;
    }

    public String getMaterial() {
        return null;
    }

    public String getModel() {
        return null;
    }

    /**
     * Feeds getRemark.
     */
    public String getMonthlySales() {
        return null;
    }

    public String getMonthlySalesText() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getNextLevelCommissionRate() {
        return null;
    }

    public String getNoCouponCommission() {
        return null;
    }

    /**
     * Forwards to getCommodityType, not getCommodityTypeText.
     */
    public String getNote() {
        return getCommodityType();
    }

    public String getOrigin() {
        return null;
    }

    public String getOriginPriceTypeCode() {
        return null;
    }

    public String getOriginalPrice() {
        return null;
    }

    public String getOwnCommodityFlag() {
        return null;
    }

    public String getPgActionId() {
        return null;
    }

    /**
     * Feeds getScope. getPictureUrl and getImageUrl are separate and do not.
     */
    public String getPicUrl() {
        return null;
    }

    public String getPictureUrl() {
        return null;
    }

    /**
     * Feeds getStoreId. getCommodityPrice and getSnPrice are separate prices and do not.
     */
    public String getPrice() {
        return null;
    }

    /**
     * Feeds getSource. getOriginPriceTypeCode and getPriceTypeCodeText do not.
     */
    public String getPriceTypeCode() {
        return null;
    }

    public String getPriceTypeCodeText() {
        return null;
    }

    public String getProductType() {
        return null;
    }

    public String getPromoText() {
        return null;
    }

    public String getPromotingCommodity() {
        return null;
    }

    public String getPromotionText() {
        return null;
    }

    public String getQrCode() {
        return null;
    }

    public String getRating() {
        return null;
    }

    public String getRebateCommissionRate() {
        return null;
    }

    public String getRebateCommissionRateText() {
        return null;
    }

    public String getRebateCommissionRateValue() {
        return null;
    }

    public String getRegion() {
        return null;
    }

    public String getRemark() {
        return getMonthlySales();
    }

    public String getReviewCount() {
        return null;
    }

    public String getRule() {
        return null;
    }

    /**
     * Feeds getCode.
     */
    public String getSaleStatus() {
        return null;
    }

    public String getSalesCount() {
        return null;
    }

    public String getScope() {
        return getPicUrl();
    }

    public String getSellerName() {
        return null;
    }

    public String getServiceInfo() {
        return null;
    }

    public String getShareCount() {
        return null;
    }

    public String getShippingFee() {
        return null;
    }

    public String getShopId() {
        return null;
    }

    public String getShopName() {
        return null;
    }

    /**
     * Null unless getGoodRate is overridden.
     */
    public String getSignature() {
        return getGoodRate();
    }

    public String getSize() {
        return null;
    }

    public String getSku() {
        return null;
    }

    public String getSnPrice() {
        return null;
    }

    public String getSource() {
        return getPriceTypeCode();
    }

    public String getStartTime() {
        return null;
    }

    /**
     * Null unless getPgActionId is overridden.
     */
    public String getStatus() {
        return getPgActionId();
    }

    public String getStockStatus() {
        return null;
    }

    public String getStoreCode() {
        return null;
    }

    /** The selling price: the price labels (UnionCommodityPrice) and the cards read it under this name. */
    public String getStoreId() {
        return getPrice();
    }

    public String getStoreName() {
        return null;
    }

    public String getSubtitle() {
        return commodityCode;
    }

    public String getSupplierType() {
        return null;
    }

    public List<String> getTags() {
        return getCommodityPics();
    }

    public String getTip() {
        return null;
    }

    /**
     * Same field as getDisplayName, so a bean with a commodity name answers both.
     */
    public String getTitle() {
        return commodityName;
    }

    /**
     * Independent of getCommodityType and getProductType. None of these three forwards to another.
     */
    public String getType() {
        return null;
    }

    public String getUnionCommodityFlag() {
        return null;
    }

    public String getUpdateTime() {
        return null;
    }

    public String getValidDate() {
        return null;
    }

    public String getWarranty() {
        return null;
    }

    public String getWebUrl() {
        return null;
    }

    public String getWeight() {
        return null;
    }
}
