/*
 * Holder of a delayed-delivery card's fields, all Strings that start null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A delayed-delivery card: the order and product it is about, the new delivery time and the card's state.
 */
public class DelayDeliveryMsgEntity {

    /**
     * The only field with a setter, so the card's status is the one value code can change here
     * after the object is filled.
     */
    private String cardStatus;
    private String commodityDesc;
    private String commodityImage;
    private String commodityNum;
    private String companyCode;
    private String companyId;
    private String deliveryTime;
    private String orderId;
    private String orderTime;
    /**
     * Kept as text, like commodityNum and deliveryTime. Nothing here parses them, so a caller that
     * needs a number or a time must convert it and handle null.
     */
    private String price;
    private String reportNo;
    private String title;

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCommodityDesc() {
        return commodityDesc;
    }

    public String getCommodityImage() {
        return commodityImage;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPrice() {
        return price;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getTitle() {
        return title;
    }
}
