package com.mivaro.mobile.login.util;

import java.util.List;

/**
 * The ways a locked account can still log in (stored by account name), as one line for the
 * account-locked dialog.
 */
public class LoginWayUtil {

    public static String getLoginWayText(List<?> ways) {
        return LoginHistoryUtil.buildHistoryMessage(ways);
    }
}
