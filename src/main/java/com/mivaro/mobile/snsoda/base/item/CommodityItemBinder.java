/*
 * Fills the text, image and visibility of a commodity item view from one CouponInfo. Each bind
 * method sets its own views and keeps no state, so callers may use any subset in any order.
 * Several methods share isAvailable, which requires code "0", a non-empty store id, and a discount
 * amount that is present and not "0.00". It also requires a valid date other than "false". Where a
 * method sets visibility on both branches, a recycled view is fully reset.
 */
package com.mivaro.mobile.snsoda.base.item;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

import java.math.BigDecimal;

/**
 * Static helpers that fill item views from a CouponInfo. An INVISIBLE view keeps its space, a GONE
 * one does not.
 */
public class CommodityItemBinder {
    /**
     * Read by every PatchProxy.proxy call here; the static methods pass null as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the text is set; visibility is left as the caller had it.
     */
    public static void bindPrice(@NonNull Context context, @NonNull TextView textView, @NonNull CouponInfo couponInfo, boolean showLabel) {
        if (PatchProxy.proxy(new Object[]{context, textView, couponInfo, new Byte(showLabel ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 13197, new Class[]{Context.class, TextView.class, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (showLabel) {
            // With showLabel set, PriceSpanUtils combines the display name with the title. Otherwise the
            // bare title is shown.
            textView.setText(PriceSpanUtils.createTypeTitle(context, couponInfo.getDisplayName(), couponInfo.getTitle()));
        } else {
            textView.setText(couponInfo.getTitle());
        }
    }

    public static void bindImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, imageView, couponInfo}, null, changeQuickRedirect, true, 13198, new Class[]{Context.class, ImageView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The string from getScope is handed to Meteor as the image source for this view.
        Meteor.with(context).loadImage(couponInfo.getScope(), imageView);
    }

    public static void bindPromotionPrice(@NonNull Context context, @NonNull TextView textView, @NonNull CouponInfo couponInfo, int i) {
        if (PatchProxy.proxy(new Object[]{context, textView, couponInfo, new Integer(i)}, null, changeQuickRedirect, true, 13199, new Class[]{Context.class, TextView.class, CouponInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An unavailable coupon hides the price but keeps its space, so the neighbouring views do
        // not shift.
        if (!isAvailable(couponInfo)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        if (couponInfo.getDiscountAmount() != null) {
            textView.setVisibility(View.VISIBLE);
            // The amount's string form, for example "12.50", goes to
            // PriceSpanUtils.createAmountPrice along with the caller's i unchanged; the price
            // typeface is then applied.
            textView.setText(PriceSpanUtils.createAmountPrice(context, couponInfo.getDiscountAmount().toString(), i));
            CommonUtil.setPriceTypeface(context, textView);
        }
    }

    public static void bindSaleTag(@NonNull Context context, @NonNull TextView textView, View view, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, textView, view, couponInfo}, null, changeQuickRedirect, true, 13200, new Class[]{Context.class, TextView.class, View.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The optional companion view follows the tag. When the tag is hidden, the tag turns
        // INVISIBLE, but the companion view is removed from layout with GONE.
        if (couponInfo.isAvailableFor(true)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(couponInfo.getDisplayTextFor(context, true));
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        textView.setVisibility(View.INVISIBLE);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void bindNotice(@NonNull TextView textView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{textView, couponInfo}, null, changeQuickRedirect, true, 13201, new Class[]{TextView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notice shows getDisplayTitle only when the coupon has a description and that title
        // is non-empty; otherwise it takes no space.
        if (!couponInfo.hasDescription() || TextUtils.isEmpty(couponInfo.getDisplayTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(couponInfo.getDisplayTitle());
        }
    }

    public static void bindNoticeText(@NonNull TextView textView, @NonNull CouponInfo couponInfo, String str) {
        if (PatchProxy.proxy(new Object[]{textView, couponInfo, str}, null, changeQuickRedirect, true, 13202, new Class[]{TextView.class, CouponInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same test as bindNotice but shows the caller's str, so the text shown can
        // differ from the title that was tested.
        if (!couponInfo.hasDescription() || TextUtils.isEmpty(couponInfo.getDisplayTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
    }

    public static void bindStrikePrice(@NonNull TextView textView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{textView, couponInfo}, null, changeQuickRedirect, true, 13203, new Class[]{TextView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // setFlags replaces the whole flag set rather than adding to it.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The text is getStoreId unless the remark is set and the coupon is not usable; only that
        // combination shows getBrand.
        if (couponInfo.isRemarkSet()) {
            if (couponInfo.isUsable()) {
                textView.setText(couponInfo.getStoreId());
            } else {
                textView.setText(couponInfo.getBrand());
            }
        } else {
            textView.setText(couponInfo.getStoreId());
        }
    }

    public static void bindFlag(@NonNull TextView textView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{textView, couponInfo}, null, changeQuickRedirect, true, 13204, new Class[]{TextView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A usable coupon shows the flag; any other coupon removes it from layout.
        textView.setVisibility(couponInfo.isUsable() ? View.VISIBLE : View.GONE);
    }

    public static void bindSoldCount(@NonNull Context context, @NonNull TextView textView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, textView, couponInfo}, null, changeQuickRedirect, true, 13205, new Class[]{Context.class, TextView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // getRemark is formatted as the count and put into the has_ping template when
        // CommodityHelper.isPgCommodity holds, and into has_saled otherwise.
        String formatSalesCount = CommonUtil.formatSalesCount(couponInfo.getRemark(), context);
        textView.setText(CommodityHelper.isPgCommodity(couponInfo) ? String.format(context.getString(R.string.has_ping), formatSalesCount) : String.format(context.getString(R.string.has_saled), formatSalesCount));
    }

    public static void bindDiscountPrice(@NonNull Context context, @NonNull TextView textView, @NonNull CouponInfo couponInfo, int i) {
        if (PatchProxy.proxy(new Object[]{context, textView, couponInfo, new Integer(i)}, null, changeQuickRedirect, true, 13206, new Class[]{Context.class, TextView.class, CouponInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BigDecimal bigDecimal = null;
        // The discount amount is multiplied with getCachedAltRemark through
        // DecimalUtils.multiplyScaled. A missing amount, or a null result from multiplyScaled,
        // shows "0.00".
        if (couponInfo.getDiscountAmount() != null) {
            bigDecimal = DecimalUtils.multiplyScaled(couponInfo.getDiscountAmount().toString(), couponInfo.getCachedAltRemark(), 2, 1);
        }
        if (bigDecimal == null) {
            bigDecimal = new BigDecimal("0.00");
        }
        textView.setText(PriceSpanUtils.createAmountPrice(context, bigDecimal.toString(), i));
        CommonUtil.setPriceTypeface(context, textView);
    }

    public static void bindAvailability(@NonNull View view, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{view, couponInfo}, null, changeQuickRedirect, true, 13207, new Class[]{View.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Visible only when tip is "1" or "true" and isAvailable holds. For example, tip "true"
        // with code "1" gives GONE.
        view.setVisibility((!TextUtils.equals(couponInfo.getTip(), "1") && !TextUtils.equals(couponInfo.getTip(), "true")) || !isAvailable(couponInfo) ? View.GONE : View.VISIBLE);
    }

    public static void bindFlagVisibility(@NonNull View view, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{view, couponInfo}, null, changeQuickRedirect, true, 13208, new Class[]{View.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // This uses a different test from bindAvailability: only tip "1" hides the view, and any
        // other tip, including null or "true", shows it.
        view.setVisibility(!TextUtils.equals(couponInfo.getTip(), "1") ? View.VISIBLE : View.GONE);
    }

    public static void bindImageVisibility(@NonNull ImageView imageView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{imageView, couponInfo}, null, changeQuickRedirect, true, 13209, new Class[]{ImageView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shown only for unavailable coupons, the reverse of bindPromotionPrice's visible case.
        imageView.setVisibility(isAvailable(couponInfo) ? View.GONE : View.VISIBLE);
    }

    public static void bindTextVisibility(@NonNull TextView textView, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{textView, couponInfo}, null, changeQuickRedirect, true, 13210, new Class[]{TextView.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same rule as bindImageVisibility, applied to a text view.
        textView.setVisibility(isAvailable(couponInfo) ? View.GONE : View.VISIBLE);
    }

    public static void bindTagVisibility(@NonNull View view, @NonNull CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{view, couponInfo}, null, changeQuickRedirect, true, 13211, new Class[]{View.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Visible only when getRemarkDefault equals "1"; a null value gives GONE.
        view.setVisibility(TextUtils.equals(couponInfo.getRemarkDefault(), "1") ? View.VISIBLE : View.GONE);
    }

    public static boolean isAvailable(@NonNull CouponInfo couponInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{couponInfo}, null, changeQuickRedirect, true, 13212, new Class[]{CouponInfo.class}, Boolean.TYPE);
        // The checks run left to right and stop at the first failure, so getDiscountAmount is
        // never dereferenced when null. getValidDate must be non-null once the first four checks
        // pass, since equals is called on it. For example, code "0", store "S1" and an amount
        // printing "0.00" gives false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TextUtils.equals("0", couponInfo.getCode()) && !TextUtils.isEmpty(couponInfo.getStoreId()) && couponInfo.getDiscountAmount() != null && !TextUtils.equals("0.00", couponInfo.getDiscountAmount().toString()) && !couponInfo.getValidDate().equals("false");
    }
}
