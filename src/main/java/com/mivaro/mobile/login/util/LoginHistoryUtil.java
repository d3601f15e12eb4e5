package com.mivaro.mobile.login.util;

import java.util.List;

/**
 * The entries stored for a phone number (earlier login ways), joined for the login-failed dialog.
 */
public class LoginHistoryUtil {

    public static String buildHistoryMessage(List<?> history) {
        StringBuilder builder = new StringBuilder();
        if (history != null) {
            for (Object item : history) {
                if (item == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
