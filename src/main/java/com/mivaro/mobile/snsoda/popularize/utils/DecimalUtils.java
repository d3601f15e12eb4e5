/*
 * String-based money arithmetic on BigDecimal, plus lenient number parsing. Each arithmetic helper
 * treats a null or empty operand as "0.00", so blank input acts as zero. The String variants cut
 * results to two decimals with RoundingMode.DOWN; the *Scaled variants let the caller choose scale
 * and rounding and return a BigDecimal. They differ on text BigDecimal cannot parse: some throw
 * NumberFormatException, others return "0.00", "" or zero, and the parse*Safely methods return 0
 * of their type.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * DOWN truncates toward zero: "5.00" minus "3.459" is 1.541, giving "1.54", and "1" minus
     * "3.459" is -2.459, giving "-2.45". Unparseable text throws NumberFormatException.
     */
    @Deprecated
    public static String subtractAmounts(String minuend, String subtrahend) {
        if (TextUtils.isEmpty(minuend)) {
            minuend = "0.00";
        }
        if (TextUtils.isEmpty(subtrahend)) {
            subtrahend = "0.00";
        }
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).setScale(2, RoundingMode.DOWN).toString();
    }

    /**
     * round_down is a legacy BigDecimal rounding-mode int such as BigDecimal.ROUND_DOWN, not a
     * flag. An undefined mode makes setScale throw IllegalArgumentException, and unparseable text
     * throws NumberFormatException.
     */
    public static BigDecimal subtractScaled(String minuend, String subtrahend, int scale, int round_down) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{minuend, subtrahend, new Integer(scale), new Integer(round_down)}, null, changeQuickRedirect, true, 22530, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, BigDecimal.class);
        if (result.isSupported) {
            return (BigDecimal) result.result;
        }
        if (TextUtils.isEmpty(minuend)) {
            minuend = "0.00";
        }
        if (TextUtils.isEmpty(subtrahend)) {
            subtrahend = "0.00";
        }
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).setScale(scale, round_down);
    }

    /**
     * Any failure, such as "abc" as an operand, yields "0.00". For example, "1.5" times "2.333" is
     * 3.4995, truncated to "3.49".
     */
    public static String multiplySafely(String a, String b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 22531, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (TextUtils.isEmpty(a)) {
                a = "0.00";
            }
            if (TextUtils.isEmpty(b)) {
                b = "0.00";
            }
            return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(2, RoundingMode.DOWN).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static BigDecimal multiplyScaled(String a, String b, int scale, int round_down) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b, new Integer(scale), new Integer(round_down)}, null, changeQuickRedirect, true, 22532, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, BigDecimal.class);
        if (result.isSupported) {
            return (BigDecimal) result.result;
        }
        if (TextUtils.isEmpty(a)) {
            a = "0.00";
        }
        if (TextUtils.isEmpty(b)) {
            b = "0.00";
        }
        // Starting at zero means a parse or rounding failure returns 0 with scale 0 instead of
        // throwing; a successful result carries the requested scale.
        BigDecimal multiply = new BigDecimal(0);
        try {
            multiply = new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, round_down);
        } catch (Exception e) {
        }
        return multiply;
    }

    /**
     * Gives the same result as multiplySafely, except that unparseable text throws
     * NumberFormatException instead of yielding "0.00".
     */
    public static String multiplyAmounts(String a, String b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 22533, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(a)) {
            a = "0.00";
        }
        if (TextUtils.isEmpty(b)) {
            b = "0.00";
        }
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(2, RoundingMode.DOWN).toString();
    }


    public static String formatAmount(String amount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{amount}, null, changeQuickRedirect, true, 22534, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The value passes through a float, so only about seven significant digits survive.
        // DecimalFormat rounds HALF_EVEN, unlike the truncating helpers, and its decimal separator
        // follows the default locale.
        return new DecimalFormat("0.00").format(CommonUtil.parseFloatSafe(amount));
    }


    public static String divideAmounts(String a, String b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 22539, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (TextUtils.isEmpty(a)) {
                a = "0.00";
            }
            if (TextUtils.isEmpty(b)) {
                b = "0.00";
            }
            // An empty or zero b makes divide throw ArithmeticException, which is caught and
            // turned into "0.00". "10" divided by "3" gives "3.33", because the quotient is
            // truncated at scale 2.
            return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.DOWN).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Unlike the other String helpers, a parse failure here returns an empty string, not "0.00".
     */
    @Deprecated
    public static String addAmounts(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            a = "0.00";
        }
        if (TextUtils.isEmpty(b)) {
            b = "0.00";
        }
        try {
            return new BigDecimal(a).add(new BigDecimal(b)).setScale(2, RoundingMode.DOWN).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null, blank, decimal text such as "1.5" and out-of-range digits all return 0, so a real 0
     * cannot be told apart from a failed parse.
     */
    public static long parseLongSafely(final String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 22536, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            return Long.parseLong(s);
        } catch (final Exception exception) {
            return 0L;
        }
    }

    /**
     * Float.parseFloat trims whitespace and accepts forms such as "1e3" or "NaN"; null or bad text
     * gives 0.0f.
     */
    public static float parseFloatSafely(final String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 22537, new Class[]{String.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        try {
            return Float.parseFloat(s);
        } catch (final Exception exception) {
            return 0.0f;
        }
    }

    /**
     * Same contract as parseFloatSafely, with double precision; failure returns 0.0.
     */
    public static double parseDoubleSafely(final String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 22538, new Class[]{String.class}, Double.TYPE);
        if (result.isSupported) {
            return (Double) result.result;
        }
        try {
            return Double.parseDouble(s);
        } catch (final Exception exception) {
            return 0.0;
        }
    }
}
