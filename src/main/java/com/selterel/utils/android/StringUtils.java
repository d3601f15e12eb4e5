package com.selterel.utils.android;

public class StringUtils {

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
