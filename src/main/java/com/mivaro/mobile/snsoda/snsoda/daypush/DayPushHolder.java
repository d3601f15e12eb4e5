/*
 * Holds a single CouponBean reference, which clear() resets to null.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush;

import com.mivaro.mobile.snsoda.snsoda.daypush.template.bean.CouponBean;

public class DayPushHolder {
    private CouponBean model;

    DayPushHolder() {}

    public void clear() {
        model = null;
    }
}
