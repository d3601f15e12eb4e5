package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * When to ask the user to turn on push notifications: only while they are off, and at most
 * once a week.
 */
public class AppUtils2 {

    private static final String KEY_PUSH_DIALOG_TIME = "last_push_dialog_time";
    private static final long PUSH_DIALOG_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    public static boolean isPushConditionMet(Context context) {
        if (context == null || NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        long last = SuningSP.getInstance().getPreferencesVal(KEY_PUSH_DIALOG_TIME, 0L);
        return System.currentTimeMillis() - last >= PUSH_DIALOG_INTERVAL;
    }

    public static void savePushDialogTime(Context context, long time) {
        SuningSP.getInstance().putPreferencesVal(KEY_PUSH_DIALOG_TIME, time);
    }
}
