package com.mivaro.mobile.snsoda.webview.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts of share pages: a price with two decimals, and a rate as a percent number.
 */
public class PercentUtils {

    /**
     * "12.5" gives "12.50"; a text that is no number is returned as it is.
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * A rate as its percent number without trailing zeros: "0.055" gives "5.5"; a text that is
     * no number is returned as it is.
     */
    public static String formatPercent(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return rate;
        }
        try {
            BigDecimal percent = new BigDecimal(rate.trim()).multiply(BigDecimal.valueOf(100))
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return percent.toPlainString();
        } catch (NumberFormatException e) {
            return rate;
        }
    }
}
