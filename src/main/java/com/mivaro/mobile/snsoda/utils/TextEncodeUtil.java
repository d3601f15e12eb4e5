package com.mivaro.mobile.snsoda.utils;

/**
 * Which texts must be URL-encoded before they go into a statistics event: texts with Chinese
 * characters or with characters other than letters, digits and "-_.".
 */
public class TextEncodeUtil {

    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSpecialChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.';
            if (!plain) {
                return true;
            }
        }
        return false;
    }
}
