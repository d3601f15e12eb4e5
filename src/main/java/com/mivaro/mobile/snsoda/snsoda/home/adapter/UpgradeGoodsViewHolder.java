/*
 * Binds one goods card of a RecyclerView list from a CouponInfo, like the share card but without a
 * price label, share view or not-sale text, and with a praise count. The constructor finds every
 * view once. The caller then runs bind and visibility methods, and since setPriceVisible toggles
 * the earning view with the prices, the order of bindPrice, setUpgradeEarningVisible and
 * bindEarning decides the earning view's final state. Prices round up to two places, earnings of
 * exactly "0.00" are hidden, and counts of ten thousand or more are shortened with 万. Each method
 * but the constructor first consults Robust's PatchProxy and returns early if it handled the call.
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

/**
 * 升级赚赚拼赚阶段
 */
public class UpgradeGoodsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class; a method body runs only
     * when the proxy result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView goodsImage;
    private ImageView flagPromotion;
    private TextView nameText;
    private TextView couponValue;
    private Group couponGroup;
    private TextView mailText;
    private TextView activityText;
    private TextView priceValue;
    private TextView marketPrice;
    private TextView promotionNumber;
    private TextView upgradeEarning;
    public View line;
    private ImageView notSaleImage;
    /**
     * Package-private, unlike the other views, so code in the same package can read it directly.
     */
    TextView praise;//点赞数
    /**
     * Public and looked up in the constructor, but no method in this class changes it.
     */
    public LinearLayout upgradeEarningLayout;

    /**
     * An id missing from the item layout leaves its field null, and the first method that touches
     * that field throws.
     */
    public UpgradeGoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = itemView.findViewById(R.id.image);
        flagPromotion = itemView.findViewById(R.id.flag_promotion);
        nameText = itemView.findViewById(R.id.name);
        couponValue = itemView.findViewById(R.id.coupon_value);
        couponGroup = itemView.findViewById(R.id.coupon);
        mailText = itemView.findViewById(R.id.mail);
        activityText = itemView.findViewById(R.id.activity);
        priceValue = itemView.findViewById(R.id.price_value);
        marketPrice = itemView.findViewById(R.id.market_price);
        promotionNumber = itemView.findViewById(R.id.promotion_number);
        praise = itemView.findViewById(R.id.praise);
        upgradeEarning = itemView.findViewById(R.id.upgrade_earning);
        upgradeEarningLayout = itemView.findViewById(R.id.ll_upgrade_earning);
        line = itemView.findViewById(R.id.line);

        notSaleImage = itemView.findViewById(R.id.img_not_sale);
    }

    public void loadImage(Context context, String imageUrl, int radius) {
        if (PatchProxy.proxy(new Object[]{context, imageUrl, new Integer(radius)}, this, changeQuickRedirect, false, 23843, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the placeholder while loading and the error image on failure. The corner radius is
        // passed to RoundedCorners in pixels.
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .apply(RequestOptions.errorOf(R.mipmap.img_commodity_error))
                .apply(RequestOptions.placeholderOf(R.mipmap.img_commodity_default))
                .into(goodsImage);
    }

    public void setFlagPromotion(boolean isShow, int position) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 23844, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Positions 0 to 2 pick a badge. Any other position follows isShow for visibility but
        // keeps the previous image.
        flagPromotion.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (position == 0) {
            flagPromotion.setImageResource(R.mipmap.icon_top1);
        } else if (position == 1) {
            flagPromotion.setImageResource(R.mipmap.icon_top2);
        } else if (position == 2) {
            flagPromotion.setImageResource(R.mipmap.icon_top3);
        }
    }

    public void bindName(Context context, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23845, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        nameText.setText(couponInfo.getName());
    }

    public void bindCoupon(Context context, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23846, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding the Group hides all of its referenced views, so the coupon value and its label go
        // together.
        if (couponInfo.hasCouponFor(true)) {
            couponGroup.setVisibility(View.VISIBLE);
            couponValue.setText(couponInfo.getRemarkText(context, true));
        } else {
            couponGroup.setVisibility(View.GONE);
        }
    }

    public void setMailVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23847, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mailText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActivityVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23848, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        activityText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindPrice(Context context, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23849, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // getRemarkOptions must return at least three entries. Index 1 only decides whether a price
        // exists; the amount shown comes from getRemarkFull().
        String[] price = couponInfo.getRemarkOptions(true);
        // 价格
        if (TextUtils.isEmpty(price[1])) {
            priceValue.setVisibility(View.GONE);
            // Also hides the market price and earning, and shows the not-sale image. If price[2]
            // is set, the market-price branch below shows the market price again.
            setPriceVisible(false);
        } else {
            // priceValue is not made visible here, so it keeps whatever state setPriceVisible or
            // the layout gave it.
            String originPrice = couponInfo.getRemarkFull();
            // Rounds up to two places: "12.341" becomes "12.35" and "12" becomes "12.00".
            // getRemarkFull() must hold a decimal number here, or the BigDecimal constructor throws.
            String newPrice = new BigDecimal(originPrice).setScale(2, BigDecimal.ROUND_UP).toString();
            CharSequence spannableString = PriceSpanUtils.getPriceSpan(newPrice, 12, 16);
            priceValue.setText(spannableString);
        }
        // 市场价格
        if (TextUtils.isEmpty(price[2])) {
            marketPrice.setVisibility(View.GONE);
        } else {
            // Rounds up like the current price: "29.5" becomes "29.50" and "29.501" becomes
            // "29.51". A non-numeric price[2] makes the constructor throw.
            String newPrice = new BigDecimal(price[2]).setScale(2, BigDecimal.ROUND_UP).toString();
            marketPrice.setVisibility(View.VISIBLE);
            marketPrice.setText("¥" + newPrice);
            // setFlags replaces the paint's whole flag set with the strike-through flag.
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setPriceVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23850, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // false hides both prices and the earning, and shows the not-sale image. true reverses
        // each one, so it also shows a market price or earning that bindPrice or bindEarning hid,
        // unless those run afterwards.
        if (!visible) {
            priceValue.setVisibility(View.GONE);
            marketPrice.setVisibility(View.GONE);
            upgradeEarning.setVisibility(View.GONE);

            notSaleImage.setVisibility(View.VISIBLE);
        } else {
            priceValue.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);
            upgradeEarning.setVisibility(View.VISIBLE);
            notSaleImage.setVisibility(View.GONE);
        }
    }

    public void setUpgradeEarningVisible(boolean visible, boolean isPriceVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(isPriceVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23851, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches run setPriceVisible, which decides the visibility of the price views. A
        // hidden earning is hidden after it, since showing the prices shows the earning too.
        if (!visible) {
            setPriceVisible(isPriceVisible);
            upgradeEarning.setVisibility(View.GONE);
        } else {
            setPriceVisible(isPriceVisible);
        }
    }

    public void bindSalesInfo(CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{couponInfo}, this, changeQuickRedirect, false, 23852, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result is computed but not displayed in this holder
        DecimalUtils.multiply(couponInfo.getRemarkFull(),
                couponInfo.getAltRemark(), 2, BigDecimal.ROUND_DOWN);
    }

    public void bindPromotionNumber(Context context, String number) {
        if (PatchProxy.proxy(new Object[]{context, number}, this, changeQuickRedirect, false, 23853, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Visibility is decided by DecimalUtils.parseInt returning 0, separately from formatCount.
        // The template string is formatted even when the view ends up hidden.
        String formatNumber = String.format(context.getString(R.string.home_sale_number), formatCount(number));
        if (DecimalUtils.parseInt(number) == 0) {
            promotionNumber.setVisibility(View.GONE);
        } else {
            promotionNumber.setVisibility(View.VISIBLE);
            promotionNumber.setText(formatNumber);
        }
    }

    public void bindPraise(Context context, String number) {
        if (PatchProxy.proxy(new Object[]{context, number}, this, changeQuickRedirect, false, 23854, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input hides the praise count. Any other string, numeric or not, goes
        // verbatim into the home_praise template without passing through formatCount.
        if (TextUtils.isEmpty(number)) {
            praise.setVisibility(View.GONE);
        } else {
            praise.setVisibility(View.VISIBLE);
            String str = context.getString(R.string.home_praise);
            praise.setText(String.format(str, number));
        }

    }

    private String formatCount(String count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 23855, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null, non-numeric, out-of-int-range, zero and negative input all give "0".
        String number = "0";
        int countInt = 0;
        try {
            countInt = Integer.parseInt(count);
        } catch (NumberFormatException e) {
        }
        if (countInt > 0 && countInt < 10000) {
            number = Integer.toString(countInt);
        } else if (countInt >= 10000) {
            // Shows the count in units of ten thousand with one decimal, rounded half up. 23456
            // gives 2.3456, then "2.3万"; 99999 gives 9.9999, which rounds to "10.0万".
            number = new BigDecimal(countInt / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        }
        return number;
    }

    public void bindEarning(Context context, CouponInfo couponInfo, boolean isNewAlliance) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo, new Byte(isNewAlliance ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23856, new Class[]{Context.class, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches write only the earning view. The new-alliance branch multiplies the full
        // remark by getBaseRemark, doubles it and uses the "now" template; the other branch
        // multiplies by getBatch.
        if (isNewAlliance) {
            String earningFormat = context.getString(R.string.home_new_user_double_commission_now);
            // 赚拼：佣金收入
            BigDecimal originEarning = DecimalUtils.multiply(
                    couponInfo.getRemarkFull(),
                    couponInfo.getBaseRemark(), 2, BigDecimal.ROUND_DOWN);
            // When originEarning already has two places, as the scale argument above requests,
            // doubling is exact and this ROUND_DOWN changes nothing: 0.87 gives 1.74.
            BigDecimal doubleEarning = new BigDecimal(2).multiply(originEarning).setScale(2, BigDecimal.ROUND_DOWN);
            if ("0.00".equals(doubleEarning.toString())) {
                // INVISIBLE keeps the view's space. If setPriceVisible(true) runs afterwards,
                // directly or through setUpgradeEarningVisible, it shows the view again.
                upgradeEarning.setVisibility(View.INVISIBLE);
            } else {
                upgradeEarning.setVisibility(View.VISIBLE);
                String earning = String.format(earningFormat, doubleEarning.toString());
                upgradeEarning.setText(earning);
            }
        } else {
            String earningFormat = context.getString(R.string.home_upgrade_earning);
            BigDecimal earning = DecimalUtils.multiply(
                    couponInfo.getRemarkFull(),
                    couponInfo.getBatch(), 2, BigDecimal.ROUND_DOWN);
            if ("0.00".equals(earning.toString())) {
                upgradeEarning.setVisibility(View.INVISIBLE);
            } else {
                upgradeEarning.setVisibility(View.VISIBLE);
                earningFormat = String.format(earningFormat, earning.toString());
                upgradeEarning.setText(earningFormat);
            }
        }
    }
}
