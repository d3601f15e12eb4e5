package com.mivaro.service.ebuy.utils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import java.util.UUID;

/**
 * The device fingerprint token sent with logins (dfpToken). It is made once and kept in
 * SuningSP; updateToken replaces it when the server reports it expired.
 */
public class DeviceFpManager {

    private static final String KEY_TOKEN = "device_fp_token";

    public static String getToken() {
        String token = SuningSP.getInstance().getPreferencesVal(KEY_TOKEN, "");
        return token.length() > 0 ? token : updateToken();
    }

    public static String updateToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        SuningSP.getInstance().putPreferencesVal(KEY_TOKEN, token);
        return token;
    }
}
