/*
 * Read-only commodity detail accessors. Supplier type and baoyou are long values, and product type
 * is included.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

public interface IDetailCommodity {

    String getCommodityCode();
    String getSupplierCode();
    long getSupplierType();
    String getCommodityName();
    String getPriceTypeCode();
    long getBaoyou();
    String getProductType();
}
