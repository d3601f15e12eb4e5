/*
 * Writes debug and info messages only when isDebug is set; errors always go to Log.e.
 */
package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * Log output of the statistics SDK, switched by isDebug.
 */
public class Logger {
    /**
     * Off by default. It is a public static switch, so setting it affects every later call.
     */
    public static boolean isDebug = false;

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
