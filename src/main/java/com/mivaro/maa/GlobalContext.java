package com.mivaro.maa;

import android.content.Context;

/**
 * The app context and switches MAA runs with; Pause() marks the app gone to the background.
 */
public class GlobalContext {
    private static Context context;
    private static boolean debug;
    private static boolean dnsFastest;
    private static boolean httpFastest;
    private static boolean httpsFastest;
    private static String maaKey;
    private static boolean paused;

    public static void setContext(Context ctx, boolean isDebug, boolean isDnsFastest, boolean isHttpFastest,
                                  boolean isHttpsFastest, String key) {
        context = ctx.getApplicationContext();
        debug = isDebug;
        dnsFastest = isDnsFastest;
        httpFastest = isHttpFastest;
        httpsFastest = isHttpsFastest;
        maaKey = key;
        paused = false;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDnsFastest() {
        return dnsFastest;
    }

    public static boolean isHttpFastest() {
        return httpFastest;
    }

    public static void Pause() {
        paused = true;
    }
}
