/*
 * OkHttp cookie jar that answers requests from an in-memory cache and writes through to disk on
 * every save. The constructor fills the cache from disk, so stored cookies are ready for the first
 * request; after that this class reads only from memory. Each public operation is synchronized
 * because OkHttp may call the jar from several call threads at once.
 */
package com.selterel.livenet.cookie;

import com.selterel.livenet.cookie.cache.MemoryCookieCache;
import com.selterel.livenet.cookie.persistence.CookieSyncPersistor;
import com.selterel.livenet.cookie.persistence.DiskCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar that keeps cookies in memory and persistent ones on disk across starts, drops
 * expired cookies, and tells an optional syncer of every save and clear.
 */
public class PersistentCookieJar implements CookieJar {

    private final MemoryCookieCache cache;
    private final DiskCookiePersistor persistor;
    private CookieSyncPersistor cookieSyncer;

    public PersistentCookieJar(MemoryCookieCache cache, DiskCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    public void setCookieSyncer(CookieSyncPersistor cookieSyncer) {
        this.cookieSyncer = cookieSyncer;
    }

    public MemoryCookieCache getCookieCache() {
        return cache;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(cookies);
        if (cookieSyncer != null) {
            cookieSyncer.saveFromResponse(url, cookies);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        // getCookies returns a copy, so removing entries inside this loop does not disturb the
        // iteration.
        for (Cookie cookie : cache.getCookies()) {
            // A server deletes a cookie by sending it with a past expiry. saveFromResponse stores
            // it like any other, and it is purged here on the next request, from both memory and
            // disk. Session cookies carry a far-future expiresAt from OkHttp, so they are never
            // purged here. The syncer is not told of these removals.
            if (cookie.expiresAt() < now) {
                cache.remove(cookie);
                persistor.remove(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        return valid;
    }

    public synchronized void clearCookies() {
        cache.clear();
        persistor.clear();
        if (cookieSyncer != null) {
            cookieSyncer.clear();
        }
    }
}
