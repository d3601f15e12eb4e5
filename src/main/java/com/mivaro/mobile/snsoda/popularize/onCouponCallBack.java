package com.mivaro.mobile.snsoda.popularize;

import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

/**
 * Told by CommodityBaseActivity when the coupon query of the shown commodity returns its first
 * coupon.
 */
public interface onCouponCallBack {
    void onCouponLoaded(HomeCouponItemInfoBean couponInfo);
}
