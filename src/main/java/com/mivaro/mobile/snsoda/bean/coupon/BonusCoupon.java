/*
 * Coupon for show type "3" whose label and applicable value are both the bonus rules' activity
 * description, so the original price passed in is ignored.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BonusCoupon extends Coupon {

    BonusCoupon(@NonNull CouponDetail info) {
        super(info);
    }


    @Override
    public String getCouponLabel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14274, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // activityDescription is set only by the CouponDetail constructor when bonus rules were
        // parsed, and CouponFactory builds this class only in that case.
        return getActivityDescription();
    }

    @Override
    public String getApplicableValue(String originPrice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originPrice}, this, changeQuickRedirect, false, 14275, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getActivityDescription();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
