package com.mivaro.mobile.snsoda.utils;

/**
 * Number parsing that does not throw.
 */
public class NumberParseUtils {

    /**
     * The number in the text, or 0 when it holds none.
     */
    public static float parseFloatSafe(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
