/*
 * Builds a fixed set of authorisation parameters and flattens them into a query-style string.
 * buildAuthParams fills a map in a set order, and buildParamString serialises that map.
 */
package com.mivaro.mobile.login.util;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameter string of an Alipay authorisation request (the part the server signs).
 */
public class LoginSignUtil {

    /**
     * LinkedHashMap keeps insertion order, which here is alphabetical by key, so the joined string
     * comes out key-sorted; rsa2 switches sign_type between "RSA2" and "RSA".
     */
    public static Map<String, String> buildAuthParams(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("app_id", appId);
        params.put("app_name", "mc");
        params.put("auth_type", "AUTHACCOUNT");
        params.put("biz_type", "openservice");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("pid", pid);
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("target_id", targetId);
        return params;
    }

    /**
     * key=value pairs joined by "&", values URL-encoded.
     */
    public static String buildParamString(Map<String, String> params) {
        // Keys are written as they are and only values are encoded: a null value becomes "key=", a
        // space becomes "+", and an empty map yields "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always there
            }
            builder.append(entry.getKey()).append('=').append(value);
        }
        return builder.toString();
    }
}
