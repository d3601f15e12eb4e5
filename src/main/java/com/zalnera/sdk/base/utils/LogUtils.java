package com.zalnera.sdk.base.utils;

import android.util.Log;

/**
 * Log of the PPTV SDK front; lines go to logcat under one tag.
 */
public class LogUtils {
    private static final String TAG = "PPTVSdk";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
