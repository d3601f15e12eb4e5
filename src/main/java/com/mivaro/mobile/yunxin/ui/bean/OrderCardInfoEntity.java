/*
 * Holds the values of an order card sent in the chat: the order's ids and number, its date, a
 * picture, price, quantity and vendor. Each field has a plain getter and setter, and prices,
 * quantities and dates all stay text, so no sums or date handling happen here.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * An order card sent in the chat: the order, its first product's picture, price and quantity, and the vendor.
 */
public class OrderCardInfoEntity {

    /**
     * The order id and its item id each come in two forms, the oms ids and the plain ids, kept
     * side by side. Nothing here converts one into the other.
     */
    private String omsOrderId;
    private String omsOrderItemId;
    private String orderDate;
    private String orderImageUrl;
    private String orderItemId;
    private String orderNo;
    /**
     * Text, so it keeps whatever format it arrived in, and a caller must parse it before doing
     * arithmetic.
     */
    private String orderPrice;
    private String productNo;
    /**
     * Also text. An empty or non-numeric quantity passes through unchecked.
     */
    private String quantity;
    /**
     * vendorCode and vendorNo are separate fields, and setting one leaves the other unchanged.
     */
    private String vendorCode;
    private String vendorNo;

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVendorNo(String vendorNo) {
        this.vendorNo = vendorNo;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getVendorNo() {
        return vendorNo;
    }
}
