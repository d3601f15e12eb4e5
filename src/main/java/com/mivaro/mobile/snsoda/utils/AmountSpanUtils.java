package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Money amounts for the lists: "¥" followed by the amount, the amount in the given text size.
 */
public class AmountSpanUtils {

    public static CharSequence formatAmount(Context context, String amount, int textSizeRes) {
        String text = "¥" + (amount == null ? "" : amount);
        SpannableString span = new SpannableString(text);
        int size = context.getResources().getDimensionPixelSize(textSizeRes);
        span.setSpan(new AbsoluteSizeSpan(size), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
