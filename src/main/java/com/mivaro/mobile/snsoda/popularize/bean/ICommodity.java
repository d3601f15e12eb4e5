/*
 * Read-only accessors for a commodity's codes, name, price type, type, mark, coupon id and int
 * baoyou.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

public interface ICommodity {

    String getCommodityCode();
    String getSupplierCode();
    String getCommodityName();
    String getPriceTypeCode();
    int getBaoyou();
    String getCommodityType();
    String getMark();
    String getCouponActiveId();
}
