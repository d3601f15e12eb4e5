package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityTracker;

/**
 * App state the push handling asks for: whether to ask the user to turn on push notifications
 * (only while they are off, at most once a week), the user's push setting, whether a push click
 * has to start the app first, and the login state.
 */
public class AppUtils2 {

    private static final String KEY_PUSH_DIALOG_TIME = "last_push_dialog_time";
    private static final long PUSH_DIALOG_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final String KEY_PUSH_ENABLED = "push_enabled";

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

    public static boolean isPushEnabled(Context context) {
        return SuningSP.getInstance().getPreferencesVal(KEY_PUSH_ENABLED, true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        SuningSP.getInstance().putPreferencesVal(KEY_PUSH_ENABLED, enabled);
    }

    /**
     * True when no screen of the app is open: a push click then goes through InitialActivity.
     */
    public static boolean isColdStart() {
        return ActivityTracker.getInstance().activities.isEmpty();
    }

    /**
     * The push's page was opened directly: no push target waits for the start any more.
     */
    public static void onPushPageOpened() {
        EventTypes.pushClickUrl = null;
        EventTypes.pushClickType = 0;
    }

    public static boolean isLogin() {
        return SuningApplication.getInstance().getUserService().isLogin();
    }
}
