package com.mivaro.mobile.snsoda.popularize.utils;

/**
 * What a member earns on one sale of a commodity.
 */
public class EarnUtils {

    /**
     * The price times the commission rate, the rate a percentage: "199" at "5" earns "9.95". Each
     * step is cut (not rounded) to two places; an empty or bad value counts as nothing earned.
     */
    public static String calculateEarn(String price, String commissionRate) {
        return DecimalUtils.multiplySafely(DecimalUtils.multiplySafely(price, commissionRate), "0.01");
    }
}
