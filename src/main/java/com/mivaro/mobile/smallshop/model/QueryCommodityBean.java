/*
 * Result of a commodity query: a BaseBean carrying a String total count and a list of Commodity
 * rows, each an inner class holding shop, price, commission, stock and group-buy fields. Commodity
 * repeats every field of CommListBeans and adds shopName and rate. The two types are separate, so
 * a change to one does not carry over to the other. Values are stored and returned unchanged;
 * nothing here parses or checks them.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

/**
 *    商品查询
 */
public class QueryCommodityBean extends BaseBean {

    /** 商品结果*/
    public List<Commodity> commodityList;
    /** 总条数 */
    private String relCount;

    /**
     * commodityList is public as well as having accessors, so code can read or replace it directly
     * without these methods.
     */
    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<Commodity> commodityList) {
        this.commodityList = commodityList;
    }

    /**
     * The total count is a String here, unlike the int relCount of CommodityBeans, so callers must
     * parse it before comparing it with the list size.
     */
    public String getRelCount() {
        return relCount;
    }

    public void setRelCount(String relCount) {
        this.relCount = relCount;
    }

    /**
     * Commodity is a non-static inner class, so every instance holds a hidden reference to an
     * enclosing QueryCommodityBean. Outside code must create one through an existing outer
     * instance, as in query.new Commodity(), and its serialized form includes that reference.
     */
    public class Commodity implements Serializable {
        /** 店铺名 */
        private String shopName;
        /** 佣金比例 */
        private String rate;
        /** 商品图片 */
        private String picUrl;
        /**
         * Name, code and supplier code have no Chinese comment; like the other String fields, they
         * are null until set.
         */
        private String commodityName;
        private String commodityCode;
        private String supplierCode;
        /**店铺code*/
        private String shopCode;
        /**月销量*/
        private int monthlySales;
        /**商品价格*/
        private String commodityPrice;
        /**佣金*/
        private String commission;
        /**是否上架*/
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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * The commission rate is stored apart from commission, so one can be set without the
         * other, and neither is computed from the price.
         */
        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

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
         * Returns 0 when unset, since monthlySales is a primitive int rather than a String like
         * the other counts.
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

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getIsSale() {
            return isSale;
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

        /**
         * The ysPrice value is returned as text exactly as set; compare it with commodityPrice
         * only after parsing both.
         */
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
}
