package com.mivaro.mobile.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Number parsing and exact decimal arithmetic for prices, commissions and counts sent as text.
 * Text that is empty or no number counts as 0.
 */
public class DecimalUtils {

    /**
     * a × b with the given scale and BigDecimal rounding mode.
     */
    public static BigDecimal multiply(String a, String b, int scale, int roundingMode) {
        return toDecimal(a).multiply(toDecimal(b)).setScale(scale, roundingMode);
    }

    /**
     * An earning worked out from a price and a rate: price × rate, with the given scale and
     * BigDecimal rounding mode.
     */
    public static BigDecimal calculate(String price, String rate, int scale, int roundingMode) {
        return multiply(price, rate, scale, roundingMode);
    }

    public static int parseInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The whole number in the text; a decimal is cut to its whole part.
     */
    public static long parseNumber(String s) {
        return toDecimal(s).longValue();
    }

    public static int toInt(String s) {
        return toDecimal(s).intValue();
    }

    static BigDecimal toDecimal(String s) {
        if (TextUtils.isEmpty(s)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
