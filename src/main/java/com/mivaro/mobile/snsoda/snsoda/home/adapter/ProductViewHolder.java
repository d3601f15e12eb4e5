/*
 * Fills one product card from a CouponInfo: image, name, coupon badge, sale and market prices,
 * sales count, praise text and an earning line. Callers invoke the bind and visibility methods
 * separately. setPriceVisible switches the sale price, market price and earning together and shows
 * the not-for-sale image in their place, so a later call can override visibility set by an earlier
 * one. Prices become two-decimal strings through BigDecimal, and sales counts of ten thousand or
 * more are shortened with a 万 suffix.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

import java.math.BigDecimal;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView image;
    private ImageView flagPromotion;
    private TextView name;
    private TextView couponValue;
    private Group couponGroup;
    private TextView mail;
    private TextView activity;
    private TextView priceValue;
    private TextView marketPrice;
    private TextView promotionNumber;
    TextView praise;

    private TextView upgradeEarning;
    public LinearLayout upgradeEarningLayout;

    public View line;
    private ImageView imgNotSale;

    public ProductViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        flagPromotion = (ImageView) itemView.findViewById(R.id.flag_promotion);
        name = (TextView) itemView.findViewById(R.id.name);
        couponValue = (TextView) itemView.findViewById(R.id.coupon_value);
        couponGroup = (Group) itemView.findViewById(R.id.coupon);
        mail = (TextView) itemView.findViewById(R.id.mail);
        activity = (TextView) itemView.findViewById(R.id.activity);
        priceValue = (TextView) itemView.findViewById(R.id.price_value);
        marketPrice = (TextView) itemView.findViewById(R.id.market_price);
        promotionNumber = (TextView) itemView.findViewById(R.id.promotion_number);
        praise = (TextView) itemView.findViewById(R.id.praise);
        upgradeEarning = (TextView) itemView.findViewById(R.id.upgrade_earning);
        upgradeEarningLayout = (LinearLayout) itemView.findViewById(R.id.ll_upgrade_earning);
        line = itemView.findViewById(R.id.line);
        imgNotSale = (ImageView) itemView.findViewById(R.id.img_not_sale);
    }

    /**
     * Loads the url into the product image with corners rounded by round pixels, showing the
     * default image while loading and the error image on failure.
     */
    public void loadImage(Context context, String url, int round) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(round)}, this, changeQuickRedirect, false, 23829, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(round)))
                .apply(RequestOptions.errorOf(R.mipmap.img_commodity_error))
                .apply(RequestOptions.placeholderOf(R.mipmap.img_commodity_default))
                .into(image);
    }

    public void bindName(Context context, CouponInfo coupon) {
        if (PatchProxy.proxy(new Object[]{context, coupon}, this, changeQuickRedirect, false, 23831, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        name.setText(coupon.getName());
    }

    public void bindCoupon(Context context, CouponInfo coupon) {
        if (PatchProxy.proxy(new Object[]{context, coupon}, this, changeQuickRedirect, false, 23832, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The remark text is set only when the coupon group is shown; a hidden group keeps
        // whatever text it had before.
        if (coupon.hasCouponFor(true)) {
            couponGroup.setVisibility(View.VISIBLE);
            couponValue.setText(coupon.getRemarkText(context, true));

        } else {
            couponGroup.setVisibility(View.GONE);
        }
    }

    public void setMailVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23833, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mail.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActivityVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23834, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        activity.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Relies on getRemarkOptions returning at least three entries: index 1 decides whether the
     * sale price is shown and index 2 holds the market price. The sale price itself comes from
     * getRemarkFull, not from the options. Both strings must parse as BigDecimal, or the
     * constructor throws NumberFormatException.
     */
    public void bindPrice(Context context, CouponInfo coupon) {
        if (PatchProxy.proxy(new Object[]{context, coupon}, this, changeQuickRedirect, false, 23835, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        String[] prices = coupon.getRemarkOptions(true);
        if (TextUtils.isEmpty(prices[1])) {
            priceValue.setVisibility(View.GONE);
            // This also hides the market price and earning and shows the not-for-sale image; the
            // market price branch below can make the market price visible again.
            setPriceVisible(false);
        } else {
            String price = coupon.getRemarkFull();
            // Rounds away from zero to two decimals, so 12.341 becomes 12.35 and 12 becomes 12.00.
            String value = new BigDecimal(price).setScale(2, BigDecimal.ROUND_UP).toString();
            CharSequence sp = PriceSpanUtils.createYuanPriceSpan(value, 12, 16);
            priceValue.setText(sp);
        }
        if (TextUtils.isEmpty(prices[2])) {
            marketPrice.setVisibility(View.GONE);
        } else {
            String price = prices[2];
            String value = new BigDecimal(price).setScale(2, BigDecimal.ROUND_UP).toString();
            marketPrice.setVisibility(View.VISIBLE);
            // Gets the same upward rounding with a ¥ prefix and is struck through; for example
            // 99.999 shows as ¥100.00.
            marketPrice.setText("¥"+value);
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The sale price, market price and earning share one switch, and the not-for-sale image always
     * takes the opposite state.
     */
    public void setPriceVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23836, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!visible) {
            priceValue.setVisibility(View.GONE);
            marketPrice.setVisibility(View.GONE);
            upgradeEarning.setVisibility(View.GONE);

            imgNotSale.setVisibility(View.VISIBLE);
        } else {
            priceValue.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);
            upgradeEarning.setVisibility(View.VISIBLE);

            imgNotSale.setVisibility(View.GONE);
        }
    }

    /**
     * visible only affects the earning, and priceVisible goes to setPriceVisible in both branches,
     * so the earning ends up shown only when both flags are true.
     */
    public void setUpgradeEarningVisible(boolean visible, boolean priceVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(priceVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23837, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The earning is hidden after setPriceVisible, since showing the prices shows it too.
        if (!visible) {
            setPriceVisible(priceVisible);
            upgradeEarning.setVisibility(View.GONE);
        } else {
            setPriceVisible(priceVisible);
        }
    }

    public void bindSalesInfo(CouponInfo coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 23838, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        DecimalUtils.calculate(coupon.getRemarkFull(), coupon.getAltRemark(), 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * The text is formatted before the zero check; the count is hidden when DecimalUtils.toInt
     * gives 0, and otherwise shown through the home_sale_number format.
     */
    public void bindSaleNumber(Context context, String number) {
        if (PatchProxy.proxy(new Object[]{context, number}, this, changeQuickRedirect, false, 23839, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String text = String.format(context.getString(R.string.home_sale_number), formatCount(number));
        if (DecimalUtils.toInt(number) == 0) {
            promotionNumber.setVisibility(View.GONE);
        } else {
            promotionNumber.setVisibility(View.VISIBLE);
            promotionNumber.setText(text);
        }
    }

    public void bindPraise(Context context, String praiseNumber) {
        if (PatchProxy.proxy(new Object[]{context, praiseNumber}, this, changeQuickRedirect, false, 23840, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(praiseNumber)) {
            praise.setVisibility(View.GONE);
        } else {
            praise.setVisibility(View.VISIBLE);
            String text = context.getString(R.string.home_praise);
            praise.setText(String.format(text, praiseNumber));
        }
    }

    /**
     * Non-numeric, zero or negative input, and values past the int range (parseInt throws), give
     * "0". Counts from 1 to 9999 are printed as they are. Larger counts are divided by ten
     * thousand and rounded half-up to one decimal, so 12345 becomes 1.2万 and 15000 becomes 1.5万.
     */
    private String formatCount(String number) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 23841, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String result = "0";
        int num = 0;
        try {
            num = Integer.parseInt(number);
        } catch (NumberFormatException ignored) {
        }
        if (num > 0 && num < 10000) {
            result = Integer.toString(num);
        } else if (num >= 10000) {
            result = new BigDecimal(num / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        }
        return result;
    }

    /**
     * isSupport picks between two earning lines, and both are truncated to two decimals with
     * ROUND_DOWN. A zero result makes the earning INVISIBLE, so it keeps its space in the layout,
     * unlike the GONE used by setPriceVisible.
     */
    public void bindEarning(Context context, CouponInfo coupon, boolean isSupport) {
        if (PatchProxy.proxy(new Object[]{context, coupon, new Byte(isSupport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23842, new Class[]{Context.class, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (isSupport) {
            String text = context.getString(R.string.home_new_user_double_commission_now);
            BigDecimal value = DecimalUtils.calculate(coupon.getRemarkFull(), coupon.getBaseRemark(), 2, BigDecimal.ROUND_DOWN);
            // Doubles the calculated value and truncates again to two decimals; for example, a
            // calculated 1.23 shows as 2.46.
            BigDecimal scale = new BigDecimal(2).multiply(value).setScale(2, BigDecimal.ROUND_DOWN);
            // The zero test compares text, so it matches only a zero written with exactly two
            // decimals; the setScale(2) above gives that form here.
            if ("0.00".equals(scale.toString())) {
                upgradeEarning.setVisibility(View.INVISIBLE);
            } else {
                upgradeEarning.setVisibility(View.VISIBLE);
                text = String.format(text, scale.toString());
                upgradeEarning.setText(text);
            }
        } else {
            String text = context.getString(R.string.home_upgrade_earning);
            BigDecimal value = DecimalUtils.calculate(coupon.getRemarkFull(), coupon.getBatch(), 2, BigDecimal.ROUND_DOWN);
            // Here the scale is whatever DecimalUtils.calculate returns, and only the text 0.00
            // counts as zero.
            if ("0.00".equals(value.toString())) {
                upgradeEarning.setVisibility(View.INVISIBLE);
            } else {
                upgradeEarning.setVisibility(View.VISIBLE);
                text = String.format(text, value.toString());
                upgradeEarning.setText(text);
            }
        }
    }
}
