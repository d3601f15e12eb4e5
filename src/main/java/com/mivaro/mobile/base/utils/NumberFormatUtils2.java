/*
 * Formats numeric strings for display. Invalid input gives a fixed fallback instead of an
 * exception.
 */
package com.mivaro.mobile.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils2 {
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        final DecimalFormat format = new DecimalFormat("0.00");
        String formatStr = "";
        try {
            // NumberFormatException is a subclass of IllegalArgumentException, so non-numeric text
            // returns "". For example, "12.5" becomes "12.50".
            formatStr = format.format(Double.parseDouble(price));
        } catch (IllegalArgumentException e) {
        }
        return formatStr;
    }

    /**
     * 格式化数量，一万及以上以“万”为单位保留一位小数
     */
    public static String formatCount(String firstPrice) {
        // Unparseable, zero or negative input stays "0".
        String reStr = "0";
        int frequencyCount = 0;
        try {
            frequencyCount = Integer.parseInt(firstPrice);
        } catch (NumberFormatException e) {
        }
        if (frequencyCount > 0 && frequencyCount < 10000) {
            reStr = Integer.toString(frequencyCount);
        } else if (frequencyCount >= 10000) {
            // Values of 10000 and above are divided by 10000 and rounded half-up to one decimal
            // before the 万 unit is added. For example, 12345 gives "1.2万" and 99999 gives "10.0万".
            double fCount = (double) frequencyCount / 10000d;
            reStr = new BigDecimal(fCount).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "\u4e07";
        }
        return reStr;
    }
}
