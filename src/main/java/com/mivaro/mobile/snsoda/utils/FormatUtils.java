package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

/**
 * Numbers in the lists: prices and earnings in bold, sale counts of ten thousand and more in
 * units of ten thousand ("1.2万").
 */
public class FormatUtils {

    public static void setNumberStyle(Context context, TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The count as written when below 10000, else in units of ten thousand with one decimal;
     * text that is no number is returned as it is.
     */
    public static String formatSaleCount(String count, Context context) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.US, "%.1f万", value / 10000f);
    }
}
