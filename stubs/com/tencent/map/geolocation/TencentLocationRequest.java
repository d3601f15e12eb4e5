/*
 * The level and cache flag are stored but never read by the manager, so they change no fix here.
 */
package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK (not served): how often and from which sources fixes are
 * wanted.
 */
public class TencentLocationRequest {

    long interval = 5000;
    int requestLevel;
    boolean allowCache = true;
    boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }
}
