package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 相关优惠券 (content of the robot's coupon card): the text, the product the coupons belong to,
 * the coupons, and whether all of them are shown (kept in the message when toggled).
 */
public class RelevantCouponEntity {
    private List<Template2MsgEntity.StrObj> content;
    private Template2MsgEntity.ProductObj productObj;
    private List<Template2MsgEntity.CouponObj> couponList;
    private boolean showAll;

    public List<Template2MsgEntity.StrObj> getContent() {
        return content;
    }

    public Template2MsgEntity.ProductObj getProductObj() {
        return productObj;
    }

    public List<Template2MsgEntity.CouponObj> getCouponList() {
        return couponList;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
