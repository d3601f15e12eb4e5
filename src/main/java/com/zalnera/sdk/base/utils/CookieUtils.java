package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies of the SDK's HTTP calls, kept in the WebView CookieManager so pages and API calls
 * share them.
 */
public class CookieUtils {

    /** Attaches the stored cookies for url to the request. */
    public static void getCookie(Context context, String url, HttpURLConnection conn) {
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    public static void setCookieInConnection(Context context, String url, HttpURLConnection conn) {
        getCookie(context, url, conn);
    }

    /** Stores the response's Set-Cookie values for url. */
    public static void setCookie(Context context, String url, HttpURLConnection conn) {
        Map<String, List<String>> headers = conn.getHeaderFields();
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                for (String cookie : entry.getValue()) {
                    setCookie(context, url, cookie);
                }
            }
        }
    }

    public static void setCookie(Context context, String url, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
    }

    /** "a=1; b=2" to {a=1, b=2}; null for empty text. */
    public static Map<String, String> convertCookie(String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : cookies.split(";")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }
}
