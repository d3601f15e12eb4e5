package com.selterel.livenet.cookie.persistence;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Told of every cookie a PersistentCookieJar saves and of every clear, e.g. to hand them to
 * another process.
 */
public interface CookieSyncPersistor {

    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    void clear();
}
