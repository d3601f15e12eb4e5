/*
 * Holds ten text fields about an order item and a product. Each is filled one at a time through a
 * setter and read back through a getter. Nothing is computed, parsed or checked, so each field
 * stays null until its setter runs and then keeps exactly the string it was given, including null
 * or empty.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * The product or order a customer-service chat is started about.
 */
public class ProductsInfoEntity {

    private String omsOrderId;
    private String omsOrderItemId;
    private String or;
    private String orItemId;
    /**
     * Price, status and time are kept as raw strings, so any number or date handling is up to
     * whoever reads them.
     */
    private String orPrice;
    private String orStatus;
    private String orTime;
    private String orUrl;
    private String pno;
    private String vendorCode;

    /**
     * Setters overwrite without validation, so calling one twice keeps only the last value.
     */
    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    public void setOr(String or) {
        this.or = or;
    }

    public void setOrItemId(String orItemId) {
        this.orItemId = orItemId;
    }

    public void setOrPrice(String orPrice) {
        this.orPrice = orPrice;
    }

    public void setOrStatus(String orStatus) {
        this.orStatus = orStatus;
    }

    public void setOrTime(String orTime) {
        this.orTime = orTime;
    }

    public void setOrUrl(String orUrl) {
        this.orUrl = orUrl;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOr() {
        return or;
    }

    public String getOrItemId() {
        return orItemId;
    }

    public String getOrPrice() {
        return orPrice;
    }

    public String getOrStatus() {
        return orStatus;
    }

    public String getOrTime() {
        return orTime;
    }

    public String getOrUrl() {
        return orUrl;
    }

    public String getPno() {
        return pno;
    }

    public String getVendorCode() {
        return vendorCode;
    }
}
