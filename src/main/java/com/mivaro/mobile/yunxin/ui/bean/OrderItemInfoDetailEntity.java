/*
 * Describes one product row in the order dialog. It has getters only and no constructor, so its
 * values are never set through its own methods. Ids, prices, counts and times are all strings, and
 * button holds a robot template button object for the row.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

/**
 * 订单弹框里一个商品行
 */
public class OrderItemInfoDetailEntity {

    private String orderId;

    private String orderItemId;

    /**
     * The oms order and item ids sit beside orderId and orderItemId, and the class does not map
     * one pair to the other.
     */
    private String omsOrderId;

    private String omsOrderItemId;

    private String orderStatus;

    private String orderTime;

    private String orderType;

    private String partNumber;

    private String cmmdtyCode;

    private String prodName;

    private String imgUrl;

    /**
     * price and priceAmount are separate text values. Nothing here works out one from the other or
     * from the quantity.
     */
    private String price;

    private String priceAmount;

    /**
     * count and quantity are both kept as text, and the class does not reconcile them.
     */
    private String count;

    private String quantity;

    private String vendorCode;

    private String shopCode;

    /**
     * Typed as RobotMsgTemplate.ButtonObj, so the product row's button has the same shape as a
     * robot template button.
     */
    private RobotMsgTemplate.ButtonObj button;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getProdName() {
        return prodName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public String getCount() {
        return count;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public RobotMsgTemplate.ButtonObj getButton() {
        return button;
    }
}
