/*
 * Stores each persistent cookie under a key built from its scheme, domain, path and name, so a
 * newer cookie with the same key overwrites the older one. loadAll rebuilds a url from the key and
 * lets OkHttp reparse the stored text against it, skipping entries that do not parse. Writes use
 * apply, so they reach disk asynchronously.
 */
package com.selterel.livenet.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps persistent cookies (those with an expiry) in SharedPreferences as Set-Cookie text.
 */
public class DiskCookiePersistor {

    private final SharedPreferences prefs;

    public DiskCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The url is everything before the last '|'. Every key in this preferences file must
            // contain one, or substring(0, -1) throws.
            HttpUrl url = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // Session cookies are skipped here, so they live only in memory and are gone after a
            // restart.
            if (cookie.persistent()) {
                editor.putString(key(cookie), cookie.toString());
            }
        }
        editor.apply();
    }

    public void remove(Cookie cookie) {
        prefs.edit().remove(key(cookie)).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
