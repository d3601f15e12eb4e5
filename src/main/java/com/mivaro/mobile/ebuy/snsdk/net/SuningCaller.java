/*
 * Keeps one process-wide cookie state and URL filter. saveCookies feeds response headers into a
 * CookieManager that accepts every cookie. getCookieHeader builds a request's Cookie header from
 * the public cookies first, in insertion order, then the stored cookies matching the URL. Lookups
 * by name try stored cookies before public ones. The cookie methods lock on the instance; the
 * filter field is read and written without a lock.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the network tasks: the cookie jar (cookies the servers set, plus public cookies
 * sent with every request) and the task URL filter.
 */
public class SuningCaller {
    private static SuningCaller instance;

    /**
     * A null store makes CookieManager use its default in-memory store, so cookies last only as
     * long as the process.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * Insertion order is kept, so the header lists public cookies in the order added; adding a
     * name again replaces its value in place.
     */
    private final Map<String, String> publicCookies = new LinkedHashMap<String, String>();
    private SuningHurlStack.UrlFilter taskUrlFilter;

    public static synchronized SuningCaller getInstance() {
        if (instance == null) {
            instance = new SuningCaller();
        }
        return instance;
    }

    public SuningHurlStack.UrlFilter getTaskUrlFilter() {
        return taskUrlFilter;
    }

    public void setTaskUrlFilter(SuningHurlStack.UrlFilter filter) {
        taskUrlFilter = filter;
    }

    public synchronized void addPublicCookie(String name, String value) {
        publicCookies.put(name, value);
    }

    /** The stored, unexpired cookie of this name, or null. */
    public synchronized HttpCookie getCookie(String name) {
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            // The first unexpired match by name wins, whatever its domain or path.
            if (cookie.getName().equals(name) && !cookie.hasExpired()) {
                return cookie;
            }
        }
        return null;
    }

    /** Every stored cookie. */
    public synchronized List<HttpCookie> getCookies() {
        return cookieManager.getCookieStore().getCookies();
    }

    public String getCookieValue(String name) {
        // A stored cookie shadows a public cookie of the same name.
        HttpCookie cookie = getCookie(name);
        if (cookie != null) {
            return cookie.getValue();
        }
        synchronized (this) {
            return publicCookies.get(name);
        }
    }

    public synchronized String getCookieHeader(URL url) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : publicCookies.entrySet()) {
            append(builder, entry.getKey(), entry.getValue());
        }
        try {
            // CookieStore.get returns the stored cookies whose domain matches the URI's host.
            for (HttpCookie cookie : cookieManager.getCookieStore().get(url.toURI())) {
                append(builder, cookie.getName(), cookie.getValue());
            }
        } catch (URISyntaxException e) {
            // an address that is no URI carries only the public cookies
        }
        return builder.toString();
    }

    public synchronized void saveCookies(URL url, Map<String, List<String>> headers) {
        try {
            cookieManager.put(url.toURI(), headers);
        } catch (Exception e) {
            // malformed Set-Cookie headers are dropped
        }
    }

    private static void append(StringBuilder builder, String name, String value) {
        // Example: public a=1 followed by a stored b with a null value gives "a=1; b=".
        if (builder.length() > 0) {
            builder.append("; ");
        }
        builder.append(name).append('=').append(value == null ? "" : value);
    }
}
