/*
 * Binds one goods card of a RecyclerView list from a CouponInfo: the constructor looks up every
 * view once, and the caller then fills the card through separate bind and visibility methods.
 * Prices and earnings are turned from decimal strings into BigDecimal and rounded to two places;
 * empty prices are hidden, and earnings of exactly "0.00" are made invisible. setPriceVisible
 * toggles the share and earning views along with the prices, and bindPrice may call it, so their
 * final state depends on the order of bindPrice, setNotPromoteVisible, bindSalesInfo and
 * bindEarning. Each method but the constructor and getShare first consults Robust's PatchProxy and
 * returns early if it handled the call.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
 * 首页分享赚
 */
public class ShareGoodsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Redirect hook that every PatchProxy.proxy call in this class receives; a method body below
     * runs only when the proxy result reports isSupported as false.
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
    private TextView priceType;
    private TextView marketPrice;
    private TextView promotionNumber;
    private TextView upgradeEarning;
    /**
     * Public so callers can reach the view directly; this class only looks it up.
     */
    public View line;
    private TextView share;
    private ImageView notSaleImage;
    private TextView notSaleText;
    private TextView notPromote;


    /**
     * Views are found once per holder and reused on every bind. An id missing from the item layout
     * leaves its field null, and the first method that touches that field throws.
     */
    public ShareGoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = itemView.findViewById(R.id.image);
        flagPromotion = itemView.findViewById(R.id.flag_promotion);
        nameText = itemView.findViewById(R.id.name);
        couponValue = itemView.findViewById(R.id.coupon_value);
        couponGroup = itemView.findViewById(R.id.coupon);
        mailText = itemView.findViewById(R.id.mail);
        activityText = itemView.findViewById(R.id.activity);
        priceType = itemView.findViewById(R.id.price_type);
        priceValue = itemView.findViewById(R.id.price_value);
        marketPrice = itemView.findViewById(R.id.market_price);
        share = itemView.findViewById(R.id.share);
        promotionNumber = itemView.findViewById(R.id.promotion_number);
        upgradeEarning = itemView.findViewById(R.id.upgrade_earning);
        line = itemView.findViewById(R.id.line);
        notSaleImage = itemView.findViewById(R.id.img_not_sale);
        notSaleText = itemView.findViewById(R.id.tv_not_sale);
        notPromote = itemView.findViewById(R.id.not_promote);
    }

    /**
     * Returns the same view that bindSalesInfo, setPriceVisible and setNotPromoteVisible change,
     * so anything a caller sets on it is subject to those visibility changes.
     */
    public TextView getShare() {
        return share;
    }

    public void loadImage(Context context, String imagerUrl, int radius) {
        if (PatchProxy.proxy(new Object[]{context, imagerUrl, new Integer(radius)}, this, changeQuickRedirect, false, 23857, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the default commodity image while loading and the error image if the load fails.
        // The corner radius goes straight to RoundedCorners, in pixels.
        Glide.with(context)
                .load(imagerUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .apply(RequestOptions.errorOf(R.mipmap.img_commodity_error))
                .apply(RequestOptions.placeholderOf(R.mipmap.img_commodity_default))
                .into(goodsImage);
    }

    public void setFlagPromotion(boolean isShow, int position) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 23858, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only positions 0, 1 and 2 pick a badge image. For any other position, visibility still
        // follows isShow, but the image is left as it was.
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
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23859, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        nameText.setText(couponInfo.getName());
    }

    public void bindCoupon(Context context, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23860, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Group sets the visibility of all its referenced views at once, so the coupon label
        // and its value appear or vanish together. The value text is only set when the group is
        // shown.
        if (couponInfo.hasCouponFor(true)) {
            couponGroup.setVisibility(View.VISIBLE);
            couponValue.setText(couponInfo.getRemarkText(context, true));
        } else {
            couponGroup.setVisibility(View.GONE);
        }
    }

    public void setMailVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23861, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mailText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActivityVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23862, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        activityText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindPrice(Context context, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo}, this, changeQuickRedirect, false, 23863, new Class[]{Context.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // getRemarkOptions must return at least three entries: the price label at 0, a non-empty
        // marker at 1 that the current price exists, and the market price at 2.
        String[] price = couponInfo.getRemarkOptions(true);
        //券后活动文案
        if (TextUtils.isEmpty(price[0])) {
            // If price[1] is empty, setPriceVisible(false) below hides this label again, whatever
            // was decided here.
            priceType.setVisibility(View.GONE);
        } else {
            priceType.setVisibility(View.VISIBLE);
            priceType.setText(price[0]);
        }
        // 券后价格
        if (TextUtils.isEmpty(price[1])) {
            priceValue.setVisibility(View.GONE);
            // Also hides the label, market price, share and earning, and shows the not-sale image
            // and text. The market-price branch below can still make the market price visible
            // again if price[2] is set.
            setPriceVisible(false);
        } else {
            // This branch never makes priceValue visible; it stays in whatever state an earlier
            // setPriceVisible call or the layout left it.
            String originPrice = couponInfo.getRemarkFull();
            // Rounds up to two places, e.g. "8.005" becomes "8.01" and "8" becomes "8.00".
            // getRemarkFull() must hold a decimal number or the constructor throws.
            String newPrice = new BigDecimal(originPrice).setScale(2, BigDecimal.ROUND_UP).toString();
            CharSequence spannableString = PriceSpanUtils.getPriceSpan(newPrice, 12, 16);
            priceValue.setText(spannableString);
        }
        // 划线价格
        if (TextUtils.isEmpty(price[2])) {
            marketPrice.setVisibility(View.GONE);
        } else {
            // Uses the same upward rounding as the current price, e.g. "19.9" becomes "19.90" and
            // "19.901" becomes "19.91". price[2] must also be a decimal number.
            String newPrice = new BigDecimal(price[2]).setScale(2, BigDecimal.ROUND_UP).toString();
            marketPrice.setVisibility(View.VISIBLE);
            marketPrice.setText("¥" + newPrice);
            // Draws the market price struck through. setFlags replaces the paint's whole flag set
            // rather than adding to it.
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setPriceVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23864, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The two branches are exact inverses. false hides the price label, both prices, share and
        // earning, and shows the not-sale image and text. true reverses every one, so it also
        // shows a market price or earning that bindPrice or bindEarning hid, unless those run
        // afterwards.
        if (!visible) {
            priceType.setVisibility(View.GONE);
            priceValue.setVisibility(View.GONE);
            marketPrice.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            upgradeEarning.setVisibility(View.GONE);
            notSaleImage.setVisibility(View.VISIBLE);
            notSaleText.setVisibility(View.VISIBLE);
        } else {
            priceType.setVisibility(View.VISIBLE);
            priceValue.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            upgradeEarning.setVisibility(View.VISIBLE);
            notSaleImage.setVisibility(View.GONE);
            notSaleText.setVisibility(View.GONE);
        }
    }

    public void setNotPromoteVisible(boolean visible, boolean isPriceVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(isPriceVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23865, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When visible is false the not-promote label is shown. Both branches run setPriceVisible,
        // which sets the state of the price views; share and upgradeEarning are hidden after it,
        // since showing the prices shows them too.
        if (!visible) {
            notPromote.setVisibility(View.VISIBLE);
            setPriceVisible(isPriceVisible);
            share.setVisibility(View.GONE);
            upgradeEarning.setVisibility(View.GONE);
        } else {
            notPromote.setVisibility(View.GONE);
            setPriceVisible(isPriceVisible);
        }

    }

    public void bindSalesInfo(CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{couponInfo}, this, changeQuickRedirect, false, 23866, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the full remark and the alternate remark to DecimalUtils.multiply with scale 2
        // and ROUND_DOWN. The zero test below compares strings, so it matches only a result
        // printed exactly as "0.00".
        BigDecimal salesInfo = DecimalUtils.multiply(couponInfo.getRemarkFull(),
                couponInfo.getAltRemark(), 2, BigDecimal.ROUND_DOWN);
        if ("0.00".equals(salesInfo.toString())) {
            // INVISIBLE, unlike GONE, keeps the share view's space in the layout, so the card does
            // not shift.
            share.setVisibility(View.INVISIBLE);
        } else {
            share.setVisibility(View.VISIBLE);
            CharSequence spannableString = PriceSpanUtils.createEarnPriceSpan(salesInfo.toString(), 11, 10, 13);
            share.setText(spannableString);
        }
    }

    public void bindPromotionNumber(Context context, String number) {
        if (PatchProxy.proxy(new Object[]{context, number}, this, changeQuickRedirect, false, 23867, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The formatted count fills the home_promotion_number template. This method never changes
        // the view's visibility, so a count of zero is shown as "0".
        String formatNumber = String.format(context.getString(R.string.home_promotion_number), formatCount(number));
        promotionNumber.setText(formatNumber);
    }

    private String formatCount(String count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 23868, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null, non-numeric, out-of-int-range, zero and negative input all fall through to "0".
        String number = "0";
        int countInt = 0;
        try {
            countInt = Integer.parseInt(count);
        } catch (NumberFormatException e) {
        }
        if (countInt > 0 && countInt < 10000) {
            number = Integer.toString(countInt);
        } else if (countInt >= 10000) {
            // Counts of 10000 and more are shown in units of ten thousand with one decimal,
            // rounded half up. 12345 gives 1.2345, then "1.2万"; 15000 gives "1.5万"; 10000 gives
            // "1.0万".
            number = new BigDecimal(countInt / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        }
        return number;
    }

    public void bindEarning(Context context, CouponInfo couponInfo, boolean isNewAlliance) {
        if (PatchProxy.proxy(new Object[]{context, couponInfo, new Byte(isNewAlliance ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23869, new Class[]{Context.class, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the earning view is touched. The new-alliance branch multiplies by getBaseRemark
        // and doubles the result; the other branch multiplies by getBatch. Each branch uses its
        // own string template.
        if (isNewAlliance) {
            String earningFormat = context.getString(R.string.home_new_user_double_commission);
            // 赚拼：佣金收入
            BigDecimal originEarning = DecimalUtils.multiply(
                    couponInfo.getRemarkFull(),
                    couponInfo.getBaseRemark(), 2, BigDecimal.ROUND_DOWN);
            // When originEarning already has two places, as the scale argument above asks,
            // doubling is exact and this ROUND_DOWN changes nothing: 1.23 gives 2.46.
            BigDecimal doubleEarning = new BigDecimal(2).multiply(originEarning).setScale(2, BigDecimal.ROUND_DOWN);
            if ("0.00".equals(doubleEarning.toString())) {
                // A zero earning turns invisible but keeps its space. A later
                // setPriceVisible(true) makes it visible again.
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
