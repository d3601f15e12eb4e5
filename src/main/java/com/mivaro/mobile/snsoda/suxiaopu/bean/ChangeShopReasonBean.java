package com.mivaro.mobile.snsoda.suxiaopu.bean;

/**
 * The recommendation text a member wrote for the goods item at a position of the shop list,
 * posted when the share page closes.
 */
public class ChangeShopReasonBean {
    private int position;
    private String reason;

    public ChangeShopReasonBean(int position, String reason) {
        this.position = position;
        this.reason = reason;
    }
}
