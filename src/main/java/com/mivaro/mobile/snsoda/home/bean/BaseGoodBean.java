/*
 * Carries a good's layout type, 0 when never set, and its coupon info, both filled through setters
 * on top of BaseBean's response fields.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.bean.CouponInfo;

/**
 * A recommended good with its layout type (0 list, 1 grid).
 */
public class BaseGoodBean extends BaseBean {
    private int layoutType;
    private CouponInfo unionCommodity;

    public BaseGoodBean() {
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public CouponInfo getUnionCommodity() {
        return unionCommodity;
    }

    public void setUnionCommodity(CouponInfo unionCommodity) {
        this.unionCommodity = unionCommodity;
    }

}
