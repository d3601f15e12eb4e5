/*
 * Coupon for show type "2". For CouponDetail data the label is the precomputed applicable text;
 * for bean data it is discountText inside the coupon_discount string resource. The applicable
 * value is the original price multiplied by discountText.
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

import java.math.BigDecimal;

public class DiscountCoupon extends Coupon {

    DiscountCoupon(@NonNull HomeCouponItemInfoBean bean) {
        super(bean);
    }

    DiscountCoupon(@NonNull CouponDetail detail) {
        super(detail);
    }


    @Override
    public String getCouponLabel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14299, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Mode 0 already carries display text, taken from CouponActivityDetail.getDisplayText() in
        // the constructor.
        if (getMode() == 0) {
            return getPreferentialDistinct();
        }
        // For bean data, discountText exists only for show type "2" with non-empty coupon text,
        // minus that text's last character.
        if (TextUtils.isEmpty(discountText)) {
            return "";
        }
        return String.format(context.getString(R.string.coupon_discount), discountText);
    }

    @Override
    public String getApplicableValue(String originPrice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originPrice}, this, changeQuickRedirect, false, 14300, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(originPrice)) {
            return "";
        }
        // A non-positive price returns "" before any BigDecimal work starts.
        if (CommonUtil.parseDoubleSafe(originPrice) <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(discountText)) {
            return "";
        }
        BigDecimal price = new BigDecimal(originPrice);
        BigDecimal discount = new BigDecimal(discountText);
        // Truncates to three decimals: "19.99" times "0.85" is 16.9915, which becomes "16.991",
        // and "100" times "0.85" gives "85.000".
        return price.multiply(discount).setScale(3, BigDecimal.ROUND_DOWN).toString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
