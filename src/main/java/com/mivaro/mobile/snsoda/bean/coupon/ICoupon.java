/*
 * Contract that each coupon kind implements for its display label and its price-based applicable
 * value.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.content.Context;

public interface ICoupon {
    /**
     * 优惠券的显示文案
     */
    String getCouponLabel(Context context);

    /**
     * 根据原价计算出的券值，不适用时返回空串
     * @param originPrice 原价
     */
    String getApplicableValue(String originPrice);
}
