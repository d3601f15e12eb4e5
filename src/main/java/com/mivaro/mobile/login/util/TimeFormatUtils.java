package com.mivaro.mobile.login.util;

/**
 * Count-down digits: one unit of time (days, hours, minutes, seconds) shown with two digits.
 */
public class TimeFormatUtils {

    public static String formatTimeUnit(String unit) {
        if (unit == null) {
            return "00";
        }
        return unit.length() < 2 ? "0" + unit : unit;
    }
}
