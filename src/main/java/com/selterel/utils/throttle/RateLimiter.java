package com.selterel.utils.throttle;

import android.os.SystemClock;

/**
 * Guards against repeated taps: isTooFrequent is true when called again within the interval of
 * the last call it let through.
 */
public class RateLimiter {

    private static long lastAllowed;

    public static synchronized boolean isTooFrequent(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastAllowed != 0 && now - lastAllowed < intervalMillis) {
            return true;
        }
        lastAllowed = now;
        return false;
    }
}
