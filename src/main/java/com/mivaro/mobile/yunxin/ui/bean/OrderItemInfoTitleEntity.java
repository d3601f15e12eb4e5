/*
 * Holds one order's title row in the order dialog: a name, state, time and a flag named self. All
 * of them can only be read here.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 订单弹框里一个订单的标题行
 */
public class OrderItemInfoTitleEntity {

    private String name;

    private String state;

    private String time;

    private boolean self;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }
}
