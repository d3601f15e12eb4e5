/*
 * Wraps android.util.Log behind a global on/off switch and a tag rule. Each call checks logEnabled
 * at the moment it runs, turns the tag argument into a string and passes a null message on as
 * "null".
 */
package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * The app's log: writes to android.util.Log while logEnabled is set. A tag may be a string or
 * the object that logs (its class name is used).
 */
public class SuningLog {
    /**
     * Public and mutable, so clearing it silences every method at once.
     */
    public static boolean logEnabled = true;

    private static final String DEFAULT_TAG = "SuningLog";

    /**
     * A string is used as it is, any other object gives its class's simple name, and null gives
     * the default tag; logging from an instance of a class Foo gives the tag "Foo".
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (logEnabled) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(Object tag, String msg) {
        if (logEnabled) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(Object tag, String msg) {
        if (logEnabled) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, String msg) {
        if (logEnabled) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    /**
     * The one-argument forms log under the default tag.
     */
    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.e(tag(tag), String.valueOf(tr), tr);
        }
    }

    public static void w(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.w(tag(tag), String.valueOf(tr), tr);
        }
    }

    public static void e(Object tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag(tag), String.valueOf(msg), tr);
        }
    }
}
