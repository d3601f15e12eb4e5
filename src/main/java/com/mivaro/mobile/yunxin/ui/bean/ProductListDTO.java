/*
 * Bundles a tab type with a product list and an order list so one object can carry either kind of
 * content for a tab; the class neither fills nor checks the lists.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class ProductListDTO {
    /**
     * As an int it defaults to 0 when never set, which is none of the values listed beside it.
     */
    private int tabType; //1首页 2手机 3 安装
    /**
     * Both lists stay null until set, and nothing here ties which list is filled to tabType.
     */
    private List<ProductListDialogEntity> productList;
    private List<OrderInfoDialogEntity> orderList;

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public List<ProductListDialogEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListDialogEntity> productList) {
        this.productList = productList;
    }

    public List<OrderInfoDialogEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfoDialogEntity> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        return "ProductListDTO{" +
                "tabType=" + tabType +
                ", productList='" + productList + '\'' +
                ", orderList='" + orderList + '\'' +
                '}';
    }
}
