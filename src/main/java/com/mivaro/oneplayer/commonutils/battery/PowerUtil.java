/*
 * Starts the shared battery measurement when a play starts and clears it when the play stops; a
 * null context does nothing.
 */
package com.mivaro.oneplayer.commonutils.battery;

import android.content.Context;

/**
 * Starts and stops the battery measurement with each play.
 */
public class PowerUtil {

    public static void onPlayStart(Context context) {
        if (context != null) {
            PowerMonitorHelper.getInstance(context).start();
        }
    }

    public static void onPlayStop(Context context) {
        if (context != null) {
            PowerMonitorHelper.getInstance(context).stopMonitor();
        }
    }
}
