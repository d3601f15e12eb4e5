package com.mivaro.mobile.yunxin.ui.bean.robot;

/**
 * 机器人商品卡片 (a local message of type "141"): the product of an order the customer picked for
 * the robot, with its picture, price, order state and quantity.
 */
public class RobotOrderItemCard {
    private final String prodName;
    private final String imgUrl;
    private final String price;
    private final String orderStatus;
    private final String quantity;

    public RobotOrderItemCard(String prodName, String imgUrl, String price, String orderStatus, String quantity) {
        this.prodName = prodName;
        this.imgUrl = imgUrl;
        this.price = price;
        this.orderStatus = orderStatus;
        this.quantity = quantity;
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getQuantity() {
        return quantity;
    }
}
