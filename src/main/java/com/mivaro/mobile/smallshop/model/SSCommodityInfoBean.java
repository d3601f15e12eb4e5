/*
 * Serializable detail view of a single commodity: a total count plus one Commodityinfo object, the
 * inner class that holds price, commission, picture, stock, group-buy and promotion timing fields.
 * Unlike the list beans, it keeps commission as separate rate and price fields and stores pictures
 * as a map from Integer keys to strings instead of one picUrl. All members are plain getters and
 * setters. Every value, including the times, is stored and returned exactly as given.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.Map;

/**
 *    商品信息详情
 */
public class SSCommodityInfoBean implements Serializable {

    /** 商品详情 */
    public Commodityinfo commodityDetail;
    /** 返回总条数 */
    private String relCount;

    /**
     * commodityDetail is public, so it can be read or replaced directly as well as through these
     * accessors; it is null until set.
     */
    public Commodityinfo getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(Commodityinfo commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    /**
     * relCount is a String, so any numeric check on it needs parsing first, with null handled.
     */
    public String getRelCount() {
        return relCount;
    }

    public void setRelCount(String relCount) {
        this.relCount = relCount;
    }

    /**
     * Commodityinfo is a non-static inner class, so each instance keeps a hidden reference to its
     * enclosing SSCommodityInfoBean. It must be built through one, as in info.new Commodityinfo(),
     * and its serialized form includes that reference.
     */
    public class Commodityinfo implements Serializable{
        /**
         * These three identifiers have no Chinese comment and stay null until set, like every
         * other String field here.
         */
        private String commodityName;
        private String commodityCode;
        private String supplierCode;
        /*月销量*/
        private int monthlySales;
        /*商品价格*/
        private String commodityPrice;
        /*佣金比例*/
        private String commissionRate;
        /*商品图片地址*/
        private Map<Integer, String> commodityPic;
        /*商品店铺code*/
        private String shopCode;
        /*佣金*/
        private String commissionPrice;
        /*是否上架*/
        private String isSale;
        /*类目*/
        private String catalogCode;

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
        /**
         * memberNum is a String with plain accessors; nothing in this class derives it from the
         * other fields.
         */
        private String memberNum;
        /**云上价格 */
        private String ysPrice;
        /**可销售量 */
        private String unSoldAmt;
        /**已销售量 */
        private String saledAmt;

        /**满减活动开始时间*/
        private String fullPayStartTime;
        /**满减活动截至时间*/
        private String fullPayEndTime;
        /**预计发货开始时间*/
        private String shippingStartTime;
        /** 商品卖点 */
        private String sellingPoint;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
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

        /**
         * Returns 0 when unset because monthlySales is a primitive int.
         */
        public int getMonthlySales() {
            return monthlySales;
        }

        public void setMonthlySales(int monthlySales) {
            this.monthlySales = monthlySales;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
        }

        /**
         * The selling point text is stored and returned as given, and is null when unset.
         */
        public String getSellingPoint() {
            return sellingPoint;
        }

        public void setSellingPoint(String sellingPoint) {
            this.sellingPoint = sellingPoint;
        }

        /**
         * commissionRate and commissionPrice are independent; neither is computed from the other
         * or from commodityPrice.
         */
        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        /**
         * Returns the same map that was set, so a change made through the returned map is seen by
         * every holder of this bean. Keys are Integers, and iteration order depends on the map
         * type the setter received.
         */
        public Map<Integer, String> getCommodityPic() {
            return commodityPic;
        }

        public void setCommodityPic(Map<Integer, String> commodityPic) {
            this.commodityPic = commodityPic;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getCommissionPrice() {
            return commissionPrice;
        }

        public void setCommissionPrice(String commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public String getIsSale() {
            return isSale;
        }

        public void setIsSale(String isSale) {
            this.isSale = isSale;
        }

        public String getCatalogCode() {
            return catalogCode;
        }

        public void setCatalogCode(String catalogCode) {
            this.catalogCode = catalogCode;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(String commodityType) {
            this.commodityType = commodityType;
        }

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

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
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

        /**
         * The promotion start and end times are raw Strings; any parsing, time zone handling or
         * start-before-end check belongs to callers.
         */
        public String getFullPayStartTime() {
            return fullPayStartTime;
        }

        public void setFullPayStartTime(String fullPayStartTime) {
            this.fullPayStartTime = fullPayStartTime;
        }

        public String getFullPayEndTime() {
            return fullPayEndTime;
        }

        public void setFullPayEndTime(String fullPayEndTime) {
            this.fullPayEndTime = fullPayEndTime;
        }

        /**
         * The expected shipping start time is likewise a String returned unchanged.
         */
        public String getShippingStartTime() {
            return shippingStartTime;
        }

        public void setShippingStartTime(String shippingStartTime) {
            this.shippingStartTime = shippingStartTime;
        }
    }
}
