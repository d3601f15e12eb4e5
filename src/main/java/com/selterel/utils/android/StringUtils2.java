/*
 * Parses integer text after trimming surrounding whitespace, and falls back to a default for null
 * or malformed input; both one-argument forms fall back to 0.
 */
package com.selterel.utils.android;

public class StringUtils2 {

    public static int parseIntOr(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 0 when the text is not an integer.
     */
    public static int parseIntOrDefault(String text) {
        return parseIntOr(text, 0);
    }

    public static int parseInt(String text) {
        return parseIntOr(text, 0);
    }
}
