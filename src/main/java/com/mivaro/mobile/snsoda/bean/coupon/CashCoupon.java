/*
 * Coupon for show type "1". For CouponDetail data the label is the precomputed applicable text;
 * for bean data it is couponText inside the coupon_cash string resource. The applicable value is
 * couponText, returned only when the price is positive and above it. Both overrides first offer
 * the call to PatchProxy and return its result when isSupported is true.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public class CashCoupon extends Coupon {

    CashCoupon(@NonNull HomeCouponItemInfoBean itemInfoBean) {
        super(itemInfoBean);
    }

    CashCoupon(@NonNull CouponDetail info) {
        super(info);
    }


    @Override
    public String getCouponLabel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14276, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Mode 0 (CouponDetail data) already holds its display text, taken from
        // CouponActivityDetail.getDisplayText() in the constructor.
        if (getMode() == 0) {
            return getPreferentialDistinct();
        }
        if (TextUtils.isEmpty(couponText)) {
            return "";
        }
        return String.format(context.getString(R.string.coupon_cash), couponText);
    }

    @Override
    public String getApplicableValue(String originPrice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originPrice}, this, changeQuickRedirect, false, 14277, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(originPrice)) {
            return "";
        }
        if (CommonUtil.parseDoubleSafe(originPrice) <= 0) {
            return "";
        }
        // Example: price "100" with couponText "20" returns "20", while price "15" or "20" returns
        // "", because the check uses <=.
        if (CommonUtil.parseDoubleSafe(originPrice) <= CommonUtil.parseDoubleSafe(couponText)) {
            return "";
        }
        return couponText;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
