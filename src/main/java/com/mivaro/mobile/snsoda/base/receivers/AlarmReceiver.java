package com.mivaro.mobile.snsoda.base.receivers;

/**
 * Whether the app is in front (kept up to date by ActivityTracker as screens start and stop).
 */
public class AlarmReceiver {

    public static boolean isForeground;
}
