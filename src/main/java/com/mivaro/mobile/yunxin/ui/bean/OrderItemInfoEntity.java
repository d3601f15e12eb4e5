/*
 * Holds one order line from the order-list response: its item ids, part number, vendor and
 * picture. It has getters only and performs no checks.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 订单行(订单列表接口)
 */
public class OrderItemInfoEntity {

    private String itemId;

    private String omsItemId;

    private String partNumber;

    private String vendorCode;

    private String imgUrl;

    public String getItemId() {
        return itemId;
    }

    public String getOmsItemId() {
        return omsItemId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
