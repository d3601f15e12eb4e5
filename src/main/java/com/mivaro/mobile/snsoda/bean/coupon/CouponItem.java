package com.mivaro.mobile.snsoda.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

import java.io.Serializable;

/**
 * The coupon of one good in one shape, made from the home list's coupon bean or from a coupon
 * detail. A price coupon (getPriceInfo not null) gives the price after the coupon; a cash coupon
 * (getCouponBase not null) gives the amount taken off.
 */
public class CouponItem implements Serializable {

    private final Serializable priceInfo;
    private final Serializable couponBase;
    private final String couponType;
    private final String couponValue;
    private final String priceValue;
    private final String limitPrice;
    private final String activityId;
    private final String title;
    private final String subtitle;
    private final String date;
    private final String source;

    /**
     * The home list's coupon: a cash coupon of couponText yuan.
     */
    public CouponItem(HomeCouponItemInfoBean bean) {
        priceInfo = null;
        couponBase = TextUtils.isEmpty(bean.getCouponText()) ? null : bean;
        couponType = bean.getCouponShowType();
        couponValue = bean.getCouponText();
        priceValue = null;
        limitPrice = null;
        activityId = bean.getActivityId();
        title = bean.getPreferentialDistinct();
        subtitle = bean.getDescriptionForList();
        date = "";
        source = "";
    }

    /**
     * A coupon detail: a price coupon when it names the price after the coupon, else a cash coupon
     * of its coupon value. Its price counts as a limited-time price when the coupon has an end
     * time.
     */
    public CouponItem(CouponDetail detail) {
        CouponDetail.CouponActivityDetail activity = detail.getCouponDetail();
        String after = activity == null ? null : activity.getAfterCouponPrice();
        priceInfo = TextUtils.isEmpty(after) ? null : activity;
        couponBase = priceInfo == null && activity != null && !TextUtils.isEmpty(activity.getCouponValue()) ? activity : null;
        couponType = activity == null ? null : activity.getCouponShowType();
        couponValue = activity == null ? null : activity.getCouponValue();
        priceValue = after;
        limitPrice = activity != null && !TextUtils.isEmpty(activity.getCouponEndTime()) ? after : null;
        activityId = activity == null ? null : activity.getActivityId();
        title = activity == null ? null : activity.getDisplayText();
        subtitle = activity == null ? null : activity.getDescriptionForList();
        date = activity == null ? "" : activity.getCouponStartTime();
        source = activity == null ? "" : activity.getCouponEndTime();
    }

    public Serializable getPriceInfo() {
        return priceInfo;
    }

    public Serializable getCouponBase() {
        return couponBase;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    /**
     * The price after the coupon.
     */
    public String getPriceValue() {
        return priceValue;
    }

    public String getDiscountPrice() {
        return priceValue;
    }

    /**
     * The limited-time price after the coupon, null when the coupon has no end time.
     */
    public String getLimitPrice() {
        return limitPrice;
    }

    /**
     * The coupon's rule text (e.g. how much off above which amount).
     */
    public String getTitle() {
        return title;
    }

    /**
     * The text describing where the coupon applies.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The coupon's activity id.
     */
    public String getCode() {
        return activityId;
    }

    /**
     * The coupon's start time (yyyy-MM-dd ...), empty when unknown.
     */
    public String getDate() {
        return date;
    }

    /**
     * The coupon's end time (yyyy-MM-dd ...), empty when unknown.
     */
    public String getSource() {
        return source;
    }

    /**
     * A coupon of a known activity that is a price or a cash coupon.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(activityId) && (priceInfo != null || couponBase != null);
    }
}
