/*
 * Keeps one commodity's identity, price, coupon, promotion and tracking values, all as strings. An
 * object can be filled in two ways: the no-arg constructor with the setters, or
 * CommodityDetailBuilder, whose chained setters collect values and whose build() copies them into
 * a new CommodityDetail. Several fields have no setter on this class, so their values can come
 * only through the builder. Nothing here parses, checks or formats the values.
 */
package com.mivaro.mobile.snsoda.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Mutable after construction through the setters, so an object shared between callers can change
 * under them.
 */
public class CommodityDetail {

    /**
     * Every field is plain text, including prices and counts; parsing is left to whoever reads
     * them.
     */
    private String commodityCode;
    private String channel;
    private String apsClickUrl;
    private String impressionId;

    private String supplierCode;

    private String commodityName;
    private String pgNum;

    private String pgPrice;

    private String imgVersion;
    private String priceType;
    private String priceTypeCode;
    private String couponPrice;
    private String commodityPrice;
    private String couponSpecialPrice;
    private String commissionPrice;

    private String couponRuleId;
    private String couponActiveId;
    private String activitySecretKey;

    private String couponAmount;
    private String ownCommodity;
    private String commodityType;

    private String pgActionId;
    private String snPrice;
	private String baoyou;

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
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

    /**
     * Writes the same field as setCommodityCode, so whichever of the two is called last decides
     * the code.
     */
    public void setCommodityCodeAlias(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCouponActiveId() {
        return couponActiveId;
    }

    public void setCouponRuleId(String couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    /**
     * This getter and the ones down to getBaoyou, plus getCouponActiveId, getChannel,
     * getApsClickUrl and getImpressionId, have no matching setter here; their values are fixed
     * when the object is built.
     */
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOwnCommodity() {
        return ownCommodity;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getPgActionId() {
        return pgActionId;
    }


    public String getSnPrice() {
        return snPrice;
    }

	public String getBaoyou() {
		return baoyou;
	}


    /**
     * Leaves every field null; fill them with the setters.
     */
    public CommodityDetail() {
        super();
    }

    public String getChannel() {
        return channel;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public String getImpressionId() {
        return impressionId;
    }

    /**
     * Copies each builder field once. The builder is not kept, so changing the builder afterwards
     * leaves this object unchanged.
     */
    public CommodityDetail(CommodityDetailBuilder builder) {
        this.channel = builder.channel;
        this.apsClickUrl = builder.apsClickUrl;
        this.impressionId = builder.impressionId;

        this.commodityCode = builder.commodityCode;

        this.supplierCode = builder.supplierCode;

        this.commodityName = builder.commodityName;

        this.imgVersion = builder.imgVersion;

        this.priceType = builder.priceType;

        this.priceTypeCode = builder.priceTypeCode;

        this.couponPrice = builder.couponPrice;

        this.commodityPrice = builder.commodityPrice;

        this.couponSpecialPrice = builder.couponSpecialPrice;

        this.commissionPrice = builder.commissionPrice;

        this.couponRuleId = builder.couponRuleId;

        this.couponActiveId = builder.couponActiveId;

        this.activitySecretKey = builder.activitySecretKey;

        this.couponAmount = builder.couponAmount;

        this.ownCommodity = builder.ownCommodity;

        this.commodityType = builder.commodityType;

        this.pgActionId = builder.pgActionId;

        this.couponRuleId = builder.couponRuleId;
        this.pgNum = builder.pgNum;
        this.pgPrice = builder.pgPrice;
        this.snPrice = builder.snPrice;

		this.baoyou = builder.baoyou;

    }

    /**
     * Collects the values for CommodityDetail. Each setter returns this so the calls can be
     * chained, for example new CommodityDetailBuilder(code, supplier,
     * name).setPriceType(t).build(). Any field left unset arrives as null.
     */
    public static class CommodityDetailBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String channel;
        private String apsClickUrl;
        private String impressionId;
        private String commodityCode;
        private String supplierCode;
        private String commodityName;
        private String imgVersion;
        private String priceType;
        private String priceTypeCode;
        private String couponPrice;
        private String commodityPrice;
        private String couponSpecialPrice;
        private String commissionPrice;
        private String couponActiveId;
        private String activitySecretKey;
        private String couponAmount;
        private String ownCommodity;
        private String commodityType;
        private String pgActionId;
        private String couponRuleId;
        private String pgNum;
        private String pgPrice;
        private String snPrice;
		private String baoyou;
        /**
         * Starts with every field null; the identity fields can then be set through the setters.
         */
        public CommodityDetailBuilder() {

        }

        /**
         * Sets the three identity fields at once; all other fields stay null until their setters
         * are called.
         */
        public CommodityDetailBuilder(String commodityCode,
                                      String supplierCode,
                                      String commodityName) {

            this.commodityCode = commodityCode;

            this.supplierCode = supplierCode;

            this.commodityName = commodityName;

        }

        /**
         * Replaces a code given to the constructor; the last value written wins.
         */
        public CommodityDetailBuilder setCommodityCode(String commodityCode) {

            this.commodityCode = commodityCode;

            return this;

        }

        public CommodityDetailBuilder setSupplierCode(String supplierCode) {

            this.supplierCode = supplierCode;

            return this;

        }

        public CommodityDetailBuilder setCommodityName(String commodityName) {

            this.commodityName = commodityName;

            return this;

        }

        /**
         * Stored as pgPrice and copied into CommodityDetail.pgPrice by the constructor.
         */
        public CommodityDetailBuilder setPgPrice(String pgPrice) {

            this.pgPrice = pgPrice;

            return this;

        }
        /**
         * @param imgVersion
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setImgVersion(String imgVersion) {

            this.imgVersion = imgVersion;

            return this;

        }

        /**
         * @param priceType
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setPriceType(String priceType) {

            this.priceType = priceType;

            return this;

        }

        /**
         * @param priceTypeCode
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setPriceTypeCode(String priceTypeCode) {

            this.priceTypeCode = priceTypeCode;

            return this;

        }

        /**
         * @param couponPrice
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCouponPrice(String couponPrice) {

            this.couponPrice = couponPrice;

            return this;

        }

        /**
         * @param commodityPrice
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCommodityPrice(String commodityPrice) {

            this.commodityPrice = commodityPrice;

            return this;

        }

        /**
         * @param couponSpecialPrice
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCouponSpecialPrice(String couponSpecialPrice) {

            this.couponSpecialPrice = couponSpecialPrice;

            return this;

        }

        /**
         * @param commissionPrice
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCommissionPrice(String commissionPrice) {

            this.commissionPrice = commissionPrice;

            return this;

        }

        /**
         * @param couponRuleId
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCouponRuleId(String couponRuleId) {

            this.couponRuleId = couponRuleId;

            return this;

        }

        /**
         * @param couponActiveId
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCouponActiveId(String couponActiveId) {

            this.activitySecretKey = couponActiveId;

            return this;

        }

        /**
         * @param activitySecretKey
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setActivitySecretKey(String activitySecretKey) {

            this.couponActiveId = activitySecretKey;

            return this;

        }

        /**
         * @param couponAmount
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCouponAmount(String couponAmount) {

            this.couponAmount = couponAmount;

            return this;

        }

        /**
         * @param ownCommodity
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setOwnCommodity(String ownCommodity) {

            this.ownCommodity = ownCommodity;

            return this;

        }

        /**
         * @param commodityType
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setCommodityType(String commodityType) {

            this.commodityType = commodityType;

            return this;

        }

        /**
         * @param pgActionId
         *
         * @return 返回构建者对象本身
         */
        public CommodityDetailBuilder setPgActionId(String pgActionId) {

            this.pgActionId = pgActionId;

            return this;

        }
        /**
         * The argument, named pgNum, is stored in snPrice and ends up in CommodityDetail.snPrice.
         */
        public CommodityDetailBuilder setSnPrice(String pgNum) {

            this.snPrice = pgNum;

            return this;

        }


	    /**
	     * Copied into CommodityDetail.baoyou, which has a getter but no setter, so this is the
	     * only place its value can be given.
	     */
	    public CommodityDetailBuilder setBaoyou(String baoyou) {
		
	        this.baoyou = baoyou;
	
	        return this;
	
	    }
        /**
         * @return 返回构建好的的产品对象
         */
        /** The ad's channel, click-tracking URL and impression of an ad click. */
        public CommodityDetailBuilder setChannel(String channel) {
            // Channel, apsClickUrl and impressionId are set only through these three builder
            // setters; CommodityDetail exposes them through getters alone.
            this.channel = channel;
            return this;
        }

        public CommodityDetailBuilder setApsClickUrl(String apsClickUrl) {
            this.apsClickUrl = apsClickUrl;
            return this;
        }

        public CommodityDetailBuilder setImpressionId(String impressionId) {
            this.impressionId = impressionId;
            return this;
        }

        /**
         * Each call builds a new CommodityDetail, so one builder can produce several independent
         * objects, each one a copy of the values at the time of the call.
         */
        public CommodityDetail build() {
            // When PatchProxy handles the call, its result is returned instead of a new object.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13978, new Class[0], CommodityDetail.class);
            if (result.isSupported) {
                return (CommodityDetail) result.result;
            }
            return new CommodityDetail(this);

        }

    }
}
