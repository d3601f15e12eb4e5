/*
 * Chooses the Coupon subclass from the show type: "1" gives CashCoupon, "2" gives DiscountCoupon
 * and "3" gives BonusCoupon, and the result is null whenever no subclass fits. createCoupon works
 * on parsed CouponDetail data (mode 0), and createCouponFromBean works on the older bean (mode 1).
 * parseCouponDetail is a null-tolerant front for CouponDetail.fromJson that callers can use before
 * createCoupon.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

import org.json.JSONObject;

public class CouponFactory {


    /**
     * 根据详情接口数据生成优惠券对象
     */
    public static Coupon createCoupon(@NonNull CouponDetail couponDetail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponDetail}, null, changeQuickRedirect, true, 14286, new Class[]{CouponDetail.class}, Coupon.class);
        if (result.isSupported) {
            return (Coupon) result.result;
        }
        if (couponDetail.getCouponDetail() != null) {
            String showType = couponDetail.getCouponDetail().getCouponShowType();
            if (TextUtils.equals(showType, "1")) {      //满减
                return new CashCoupon(couponDetail);
            } else if (TextUtils.equals(showType, "2")) {   //折扣
                return new DiscountCoupon(couponDetail);
            } else if (TextUtils.equals(showType, "3") && couponDetail.getBonusRules() != null) {   //返利
                return new BonusCoupon(couponDetail);
            }
        } else if (couponDetail.getBonusRules() != null) {
            return new BonusCoupon(couponDetail);
        }
        return null;
    }


    /**
     * 老接口数据生成对象
     */
    public static Coupon createCouponFromBean(@NonNull HomeCouponItemInfoBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 14287, new Class[]{HomeCouponItemInfoBean.class}, Coupon.class);
        if (result.isSupported) {
            return (Coupon) result.result;
        }
        String showType = bean.getCouponShowType();
        if (TextUtils.equals(showType, "1")) {      //满减
            return new CashCoupon(bean);
        } else if (TextUtils.equals(showType, "2")) {   //折扣
            return new DiscountCoupon(bean);
        } else if (TextUtils.equals(showType, "3")) {   //返利
            // bean中没有返利规则字段，无法创建
            return null;
        }
        // Any other or empty show type also yields null, so callers must check for null.
        return null;
    }

    /**
     * 将详情接口获得的json对象解析成bean对象
     */
    public static CouponDetail parseCouponDetail(JSONObject activityJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityJson}, null, changeQuickRedirect, true, 14289, new Class[]{JSONObject.class}, CouponDetail.class);
        if (result.isSupported) {
            return (CouponDetail) result.result;
        }
        // Returns null instead of passing a null object to CouponDetail.fromJson.
        if (activityJson == null) {
            return null;
        }
        CouponDetail detail = CouponDetail.fromJson(activityJson);
        return detail;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
