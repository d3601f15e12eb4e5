package com.mivaro.service.ebuy.service.user.util;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.net.HttpCookie;

/**
 * The login cookies the network layer holds, handed to other components by name.
 */
public class CookieKeeper {

    /** Name to value of every unexpired cookie that the servers have set. */
    public static Bundle getCookiesNew() {
        Bundle cookies = new Bundle();
        for (HttpCookie cookie : SuningCaller.getInstance().getCookies()) {
            if (!cookie.hasExpired()) {
                cookies.putString(cookie.getName(), cookie.getValue());
            }
        }
        return cookies;
    }
}
