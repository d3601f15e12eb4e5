/*
 * Ordered list of cookies guarded by the instance lock. Readers get copies, so the list itself
 * never leaves the class.
 */
package com.selterel.livenet.cookie.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * The jar's cookies in memory; a new cookie replaces one with the same name, domain and path.
 */
public class MemoryCookieCache {

    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            // Walking from the end stops remove(i) from shifting an unvisited entry into the
            // current slot. If two cookies in one call share a key, only the later one is kept.
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie old = cookies.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    cookies.remove(i);
                }
            }
            cookies.add(cookie);
        }
    }

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    public synchronized void remove(Cookie cookie) {
        // Removes by Cookie.equals, which compares every attribute. It matches the exact cookie
        // returned by getCookies but not a newer one with the same name.
        cookies.remove(cookie);
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
