/*
 * Measures the battery percent used during a play by comparing the level read at start() with the
 * level read now. The single instance keeps the application context, and -1 marks "not started" or
 * "level unknown".
 */
package com.mivaro.oneplayer.commonutils.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Measures the battery used during a play: the level at start() against the level now, in
 * percent.
 */
public class PowerMonitorHelper {
    private static PowerMonitorHelper instance;
    private final Context context;
    private int startLevel = -1;

    private PowerMonitorHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PowerMonitorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PowerMonitorHelper(context);
        }
        return instance;
    }

    private int batteryLevel() {
        // A null receiver returns the last battery intent without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales to percent: level 45 on scale 50 gives 90.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public void start() {
        startLevel = batteryLevel();
    }

    public void stopMonitor() {
        startLevel = -1;
    }

    /** Percent used since start(), "" when not monitoring or the level is unknown. */
    public String getPowerExpend() {
        int now = batteryLevel();
        if (startLevel < 0 || now < 0) {
            return "";
        }
        // Clamped at 0, so a level that rose while charging reports "0".
        return String.valueOf(Math.max(0, startLevel - now));
    }
}
