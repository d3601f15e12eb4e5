package com.mivaro.mobile.snsoda.utils;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Share screens' helpers: a share is counted (a "share" statistics event of the screen), and a
 * screen is brought back to the front after another app (e.g. WeChat) took over.
 */
public class ActivityHelper {

    public static void reportShare(Activity activity) {
        StatisticsTools.customEvent("share", "page", activity.getClass().getSimpleName());
    }

    public static void toActivityForeground(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
