/*
 * Holds one row of the product dialog, which is either an order title or a product. It carries a
 * title part, a detail part and a flag named detail, along with flat product fields such as id,
 * name, picture, price, shop, vendor and page link. It has getters only, so its values come from
 * outside its own methods.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 商品弹框里的一行: 订单标题或商品
 */
public class ProductListDialogEntity {

    private OrderItemInfoTitleEntity titleEntity;

    private OrderItemInfoDetailEntity detailEntity;

    /**
     * Only a stored boolean, and nothing in this class sets it from whether titleEntity or
     * detailEntity is filled.
     */
    private boolean detail;

    private String orderId;

    private String partNumber;

    private String cmmdtyCode;

    private String cmmdtyName;

    private String cmmdtyImg;

    /**
     * Text, separate from the price inside detailEntity, and the class does not keep the two in
     * step.
     */
    private String price;

    private String shopCode;

    private String vendorCode;

    public OrderItemInfoTitleEntity getTitleEntity() {
        return titleEntity;
    }

    public OrderItemInfoDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public boolean isDetail() {
        return detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public String getCmmdtyImg() {
        return cmmdtyImg;
    }

    public String getPrice() {
        return price;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    /** The product's page. */
    private String cmmdtyUrl;

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }
}
