/*
 * Coupon claim reply: the common status fields plus a ticket string returned by the server.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

/**
 * 领券返回结果：errorCode 为领券结果码，ticket 为风控校验票据
 */
public class CouponGetEntity extends BaseGroupEntity {

    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
