/*
 * Keeps login channel state in two places. The login type and this page's channel sit in static
 * fields of the process. The last successful channel and a login-state flag go to the app's
 * preferences store and survive restarts. A successful login goes through onLoginSuccess, which
 * saves the channel and then sets the flag to 1. The class also checks whether an account is an
 * 11-digit number starting with 1, raises the soft keyboard for a view, and maps server error
 * codes to string resources.
 */
package com.mivaro.mobile.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.R;

/**
 * The login channel state: the channel last used (shown first on the union page), the login type
 * (0 account, 1 phone code), the login channel of this page (0 password, 1 SMS), and the messages
 * for the server's error codes.
 */
public class LoginChannelUtil {

    /**
     * Preference keys; renaming either one leaves values already saved on devices unread.
     */
    private static final String KEY_LAST_CHANNEL = "sp_last_login_channel";
    private static final String KEY_LOGIN_STATE = "sp_login_state";

    /**
     * Held only in memory: both start at 0 in a new process and are never saved, unlike the last
     * channel.
     */
    private static int loginChannel;
    private static int loginType;

    public static int getLoginChannel() {
        return loginChannel;
    }

    public static void setLoginChannel(int channel) {
        loginChannel = channel;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int type) {
        loginType = type;
    }

    /**
     * Returns 0 when no channel has been saved yet.
     */
    public static int getLastLoginChannel() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LAST_CHANNEL, 0);
    }

    public static void setChannel(int channel) {
        SuningSP.getInstance().putPreferencesVal(KEY_LAST_CHANNEL, channel);
    }

    public static void onLoginSuccess(int channel) {
        setChannel(channel);
        updateLoginState(1);
    }

    public static void updateLoginState(int state) {
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN_STATE, state);
    }

    /**
     * matches needs the whole string to fit, so "13800000001" passes while "+8613800000001", a
     * ten-digit number or one with spaces fails.
     */
    public static boolean isPhoneAccount(String account) {
        return !TextUtils.isEmpty(account) && account.matches("1\\d{10}");
    }

    /**
     * Focus is requested first so the keyboard attaches to this view; if the input service is
     * unavailable, nothing is shown.
     */
    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The message for a login error code; an unknown code gets the general failure message.
     */
    public static String getErrorMessage(String errorCode, Context context) {
        // Each code is compared as literal.equals(code), so a null code falls through to the
        // general message instead of throwing.
        if ("badPassword.msg1".equals(errorCode) || "badPassword".equals(errorCode)) {
            return context.getString(R.string.login_error_bad_password);
        }
        if ("needVerifyCode".equals(errorCode) || "badVerifyCode".equals(errorCode)) {
            return context.getString(R.string.login_error_bad_verify_code);
        }
        if ("accountLocked".equals(errorCode)) {
            return context.getString(R.string.login_error_account_locked);
        }
        // A code of "404" is reported as a network problem rather than an account error.
        if ("404".equals(errorCode)) {
            return context.getString(R.string.login_network_error);
        }
        return context.getString(R.string.login_error_default);
    }
}
