package com.mivaro.maa;

import android.content.Context;

/**
 * The switches MAA runs with (HTTP acceleration); Pause() marks the app gone to the background.
 */
public class GlobalContext {
    private static boolean httpFastest;
    private static boolean paused;

    public static void setContext(Context ctx, boolean isDebug, boolean isDnsFastest, boolean isHttpFastest,
                                  boolean isHttpsFastest, String maaKey) {
        httpFastest = isHttpFastest;
        paused = false;
    }

    /**
     * HTTP acceleration is on while the app is in the foreground.
     */
    public static boolean isHttpFastest() {
        return httpFastest && !paused;
    }

    public static void Pause() {
        paused = true;
    }
}
