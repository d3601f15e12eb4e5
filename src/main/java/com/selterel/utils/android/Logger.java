package com.selterel.utils.android;

import android.util.Log;

/**
 * App-wide log helper: one tag, messages or throwables at debug, warn and error level.
 */
public class Logger {

    public static final String TAG = "selterel";

    /**
     * Whether anything is logged at all; the module turns it on for debug builds.
     */
    public static boolean enabled = true;

    public static void debug(Object message) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        if (!enabled) {
            return;
        }
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(Object message) {
        if (!enabled) {
            return;
        }
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
