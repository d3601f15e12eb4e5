/*
 * Describes one order as text fields plus a list of its item entities, all changed through setters
 * that store values unchanged. The item list is kept by reference, so edits a caller makes to the
 * list it passed in or got back show through this object too. Only isCheck has an explicit initial
 * value; every other field starts as null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class OrderInfoEntity {
    private String orderImageUrl;
    private String orderId;
    /**
     * Amount and time are stored as raw strings, so formatting, parsing and comparing them is left
     * to whoever reads them.
     */
    private String totalAmount;
    private String orderTime;
    private String orderStatus;
    /**
     * Null until set, so callers iterating it must check for null first.
     */
    private List<OrderItemInfoEntity> orderItemList;
    private String commodityCategory;
    private String deliveryType;
    private String installType;
    /**
     * Changes only through setCheck; with the isCheck/setCheck pair, bean tools name this property
     * check.
     */
    private boolean isCheck = false; //是否重装弹窗用的
    /**
     * omsOrderId is a second identifier kept apart from orderId; nothing here links or compares
     * the two.
     */
    private String omsOrderId;

    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<OrderItemInfoEntity> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemInfoEntity> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public String getCommodityCategory() {
        return commodityCategory;
    }

    public void setCommodityCategory(String commodityCategory) {
        this.commodityCategory = commodityCategory;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    @Override
    public String toString() {
        // The item list is printed through its own toString, which prints each OrderItemInfoEntity
        // as that class defines it.
        return "OrderInfoEntity{" +
                "orderImageUrl='" + orderImageUrl + '\''+
                "orderId='" + orderId + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderItemList=" + orderItemList +
                ", commodityCategory='" + commodityCategory + '\'' +
                ", deliveryType='" + deliveryType + '\'' +
                ", installType=" + installType +
                ", isCheck=" + isCheck +
                ", omsOrderId=" + omsOrderId +
                '}';
    }
}
