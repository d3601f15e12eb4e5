package com.mivaro.mobile.yunxin.ui.utils.common;

/**
 * Guards buttons against repeated taps.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when this tap comes within half a second of the last one counted. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
