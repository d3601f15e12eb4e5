/*
 * Holds the shared, serializable state for every coupon kind and is filled by one of two
 * package-private constructors. Mode 1 copies an older HomeCouponItemInfoBean, and mode 0 copies a
 * parsed CouponDetail. Subclasses read these fields through the getters to implement ICoupon's
 * label and applicable-value methods, and they branch on getMode() where the two sources differ.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

import java.io.Serializable;

public abstract class Coupon implements ICoupon, Serializable {

    protected String activityId;
    protected String couponShowType;
    private String supplierCode;
    private String commodityCode;
    private String activitySecretKey;
    private String preferentialDistinct;
    protected String descriptionForList;
    protected String couponText;
    protected String discountText;
    private String couponRemainingAmount;
    private String activityDescription;
    protected String bonusRulesDesc;
    protected String displayText;
    /**
     * Set by the constructor to 1 for the bean source and 0 for the CouponDetail source; nothing
     * in this class changes it afterwards.
     */
    protected int mode; //0:new; 1:老的

    public String getActivityId() {
        return activityId;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public String getBonusRulesDesc() {
        return bonusRulesDesc;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

    public String getDisplayText() {
        return displayText;
    }

    /**
     * @return 0:new; 1:老的
     */
    public int getMode() {
        return mode;
    }

    //老的
    Coupon(@NonNull HomeCouponItemInfoBean itemInfoBean) {
        mode = 1;
        commodityCode = itemInfoBean.getCommodityCode();
        supplierCode = itemInfoBean.getSupplierCode();
        couponShowType = itemInfoBean.getCouponShowType();
        activitySecretKey = itemInfoBean.getActivitySecretKey();
        activityId = itemInfoBean.getActivityId();
        preferentialDistinct = itemInfoBean.getPreferentialDistinct();
        descriptionForList = itemInfoBean.getDescriptionForList();
        couponRemainingAmount = itemInfoBean.getCouponRemainingAmount();
        // Only one of couponText and discountText is filled, chosen by show type; any type other
        // than "1" or "2" leaves both null.
        if (TextUtils.equals("1", couponShowType)) {
            couponText = itemInfoBean.getCouponText();
        } else if (TextUtils.equals("2", couponShowType)) {
            if (!TextUtils.isEmpty(itemInfoBean.getCouponText())) {
                // The last character of the bean's coupon text is cut off, so a 4-character text
                // keeps its first 3. An empty text is skipped, which avoids calling substring(0,
                // -1).
                discountText = itemInfoBean.getCouponText().substring(0, itemInfoBean.getCouponText().length() - 1);
            }
        }

    }

    //新的
    Coupon(@NonNull CouponDetail detail) {
        mode = 0;
        commodityCode = detail.getCommodityCode();
        supplierCode = detail.getSupplierCode();

        // couponDetail is null when the JSON had no couponData, and in that case all of these
        // fields stay null.
        if (detail.getCouponDetail() != null) {
            couponShowType = detail.getCouponDetail().getCouponShowType();
            activitySecretKey = detail.getCouponDetail().getActivitySecretKey();
            activityId = detail.getCouponDetail().getActivityId();
            // Takes the computed display text, which falls back to couponValue when the server's
            // preferentialDistinct is empty.
            preferentialDistinct = detail.getCouponDetail().getDisplayText();
            descriptionForList = detail.getCouponDetail().getDescriptionForList();

            couponText = detail.getCouponDetail().getCouponValue();
            // In this mode discountText holds the bounsAmount value and displayText holds the
            // after-coupon price, which differs from how the bean constructor uses these fields.
            discountText = detail.getCouponDetail().getBounsAmount();
            displayText = detail.getCouponDetail().getAfterCouponPrice();
        }

        if (detail.getBonusRules() != null) {
            activityDescription = detail.getBonusRules().getActivityDescription();
            bonusRulesDesc = detail.getBonusRules().getBonusRulesDesc();
        }
    }
}
