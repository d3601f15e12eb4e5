package com.mivaro.oneplayer.utils;

/**
 * Number parsing that gives 0 for null, empty or malformed text.
 */
public class ParseUtil {

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
