package com.mivaro.mobile.snsoda.utils;

import android.content.Intent;

/**
 * Values handed between the push handling and the screens: the clicked push's target
 * (pushClickUrl, pushClickType 1 = Weex page, 0 = link) and an intent waiting for the app to be
 * started; and event type codes.
 */
public class EventTypes {

    /**
     * CommonEvent type: the small-shop web page closed.
     */
    public static final int SUXIAOPU_CLOSE = 1001;

    public static String pushClickUrl;

    public static int pushClickType;

    public static Intent pendingIntent;
}
