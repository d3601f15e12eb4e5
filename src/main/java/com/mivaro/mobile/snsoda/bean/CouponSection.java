/*
 * Pairs a list of activity commodities with a list of CouponInfo coupons and exposes both through
 * getters.
 */
package com.mivaro.mobile.snsoda.bean;

import java.util.List;

/**
 * 商品优惠券
 */

public class CouponSection {
    List<ActivityCommodity> activityCommodities;
    List<CouponInfo> coupons;

    /**
     * Stores both list references as passed; nothing is checked or copied.
     */
    public CouponSection(List<ActivityCommodity> activityCommodities, List<CouponInfo> coupons) {
        this.activityCommodities = activityCommodities;
        this.coupons = coupons;
    }

    public List<ActivityCommodity> getActivityCommodities() {
        return activityCommodities;
    }

    public List<CouponInfo> getCoupons() {
        return coupons;
    }
}
