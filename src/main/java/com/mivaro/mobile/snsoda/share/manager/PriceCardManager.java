/*
 * Fills the text views of a price card from the inherited commodity: a label, a currency-prefixed
 * price, a struck-through second price, the commodity name and a withdrawal line. Each override
 * checks that commodity and its target view are non-null before setting text, size spans and
 * visibility. isCommissionShown() decides whether the label and the struck-through price appear.
 * Prices pass through formatPrice and then buildPriceSpan, which puts a separately sized currency
 * symbol before the amount. Every method first hands its call to PatchProxy and returns early when
 * that call is supported.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

import java.math.BigDecimal;

public class PriceCardManager extends CardManager {
    /**
     * Static hook given to every PatchProxy.proxy call in this class; instance methods pass this
     * as the target, while the static formatPriceTruncated passes null and true.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Package-private, so instances come from a CardManagerBuilder inside this package; the class
     * declares no instance fields of its own.
     */
    PriceCardManager(CardManagerBuilder builder) {
        super(builder);
    }

    @Override
    public void logUnsupportedPriceType() {
        // When a patch handles the call, isSupported is true and the body below is skipped; the
        // other methods open the same way.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the after-coupon label as VISIBLE only when isCommissionShown(). Otherwise the
        // view goes INVISIBLE with empty text, so it keeps its space in the layout.
        if (this.commodity != null && this.priceText != null) {
            if (isCommissionShown()) {
                this.priceText.setVisibility(View.VISIBLE);
                this.priceText.setText(this.activity.getString(R.string.price_after_coupon));
                return;
            }
            this.priceText.setVisibility(View.INVISIBLE);
            this.priceText.setText("");
        }
    }

    @Override
    public void logUnsupportedPrice() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.commodity != null && this.markingPriceText != null) {
            // Symbol at 12sp, amount at 16sp: a getRemarkFull() of "12.341" rounds up to "12.35",
            // while a zero or unparsable value leaves only the symbol.
            this.markingPriceText.setText(buildPriceSpan(this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp), this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_text_size_16sp), formatPrice(this.commodity.getRemarkFull())));
        }
    }

    @Override
    public void logUnsupportedMarkingPrice() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.commodity != null && this.commodityNameText != null) {
            // Unlike the other views, this one goes GONE and gives up its space when the
            // commission is not shown.
            if (isCommissionShown()) {
                this.commodityNameText.setVisibility(View.VISIBLE);
                int textSize = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp);
                // Symbol and amount share one 12sp size; getStoreId() is formatted as a price, so
                // "8.1" shows as the symbol plus "8.10".
                this.commodityNameText.setText(buildPriceSpan(textSize, textSize, formatPrice(this.commodity.getStoreId())));
                this.commodityNameText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                return;
            }
            this.commodityNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void logUnsupportedCommodityName() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.commodity != null && this.priceTypeText != null) {
            // The name is copied as-is with no empty check, and this view's visibility is not
            // changed here.
            this.priceTypeText.setText(this.commodity.getInfo().getCommodityName());
        }
    }

    @Override
    public void logUnsupportedWithDraw() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity != null && this.commodity != null && this.gradeText != null) {
            // TextUtils.isEmpty also covers null, so a missing cash-out value hides the line
            // before any parsing.
            if (TextUtils.isEmpty(this.commodity.getInfo().getCashOut())) {
                this.gradeText.setVisibility(View.INVISIBLE);
                return;
            }
            // Fallback if parsing fails: scale 2 with rounding mode 1 (round down) gives "0.00",
            // which the check below treats as nothing to show.
            String amount = BigDecimal.ZERO.setScale(2, 1).toString();
            try {
                // Truncates to cents: "3.999" becomes "3.99" and "0.009" becomes "0.00", which is
                // then hidden.
                amount = new BigDecimal(this.commodity.getInfo().getCashOut()).setScale(2, 1).toString();
            } catch (Exception e) {
            }
            if (TextUtils.equals("0.00", amount)) {
                this.gradeText.setVisibility(View.INVISIBLE);
            } else {
                this.gradeText.setText(buildWithdrawSpan(amount));
            }
        }
    }

    // Rounds up to two decimals; a zero or unparsable price gives an empty string.
    private String formatPrice(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, patchRedirect, false, 23073, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Scale 2 with rounding mode 0 rounds away from zero: "1.001" becomes "1.01" and "-1.001"
        // becomes "-1.01".
        String formatted = BigDecimal.ZERO.setScale(2, 0).toString();
        try {
            // A null or non-numeric price throws here and is caught, so the "0.00" fallback turns
            // into "".
            formatted = new BigDecimal(price).setScale(2, 0).toString();
        } catch (Exception e) {
        }
        return TextUtils.equals("0.00", formatted) ? "" : formatted;
    }

    // Rounds down to two decimals; an unparsable price gives "0.00".
    public static String formatPriceTruncated(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, null, patchRedirect, true, 23074, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String formatted = BigDecimal.ZERO.setScale(2, 1).toString();
        try {
            // Rounding mode 1 truncates, so "9.999" becomes "9.99"; a null or non-numeric price
            // throws and keeps the fallback.
            formatted = new BigDecimal(price).setScale(2, 1).toString();
        } catch (Exception e) {
        }
        return TextUtils.equals("0.00", formatted) ? "0.00" : formatted;
    }

    /**
     * Returns the currency symbol sized symbolSize followed by price sized priceSize. With a
     * one-character symbol and "12.50", the spans cover [0,1) and [1,6). price must be non-null;
     * formatPrice never returns null.
     */
    private CharSequence buildPriceSpan(int symbolSize, int priceSize, String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(symbolSize), new Integer(priceSize), price}, this, patchRedirect, false, 23075, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // Span boundaries come from the symbol's actual length, not a fixed 1, so a
        // multi-character symbol still splits correctly.
        String symbol = this.activity.getString(R.string.home_global_yuan);
        SpannableStringBuilder spanAppend = new SpannableStringBuilder().append(symbol).append(price);
        // Unlike SPAN_EXCLUSIVE_EXCLUSIVE, SPAN_INCLUSIVE_EXCLUSIVE accepts the
        // zero-length span produced when formatPrice returns "".
        spanAppend.setSpan(new AbsoluteSizeSpan(symbolSize), 0, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanAppend.setSpan(new AbsoluteSizeSpan(priceSize), symbol.length(), symbol.length() + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanAppend;
    }

    /**
     * Joins the withdraw title, currency symbol and amount, giving each its own AbsoluteSizeSpan,
     * though all three sizes read the same 9sp dimension. With a two-character title, a
     * one-character symbol and "5.00", the spans cover [0,2), [2,3) and [3,7).
     */
    private CharSequence buildWithdrawSpan(String amount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{amount}, this, patchRedirect, false, 23076, new Class[]{String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        String title = this.activity.getString(R.string.withdraw_title);
        String symbol = this.activity.getString(R.string.home_global_yuan);
        int titleSize = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_9sp);
        int symbolSize = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_9sp);
        int amountSize = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_9sp);
        SpannableStringBuilder spanAppend = new SpannableStringBuilder().append(title).append(symbol).append(amount);
        spanAppend.setSpan(new AbsoluteSizeSpan(titleSize), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanAppend.setSpan(new AbsoluteSizeSpan(symbolSize), title.length(), title.length() + symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanAppend.setSpan(new AbsoluteSizeSpan(amountSize), title.length() + symbol.length(), title.length() + symbol.length() + amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanAppend;
    }
}
