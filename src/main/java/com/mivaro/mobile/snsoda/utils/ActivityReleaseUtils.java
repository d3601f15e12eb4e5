package com.mivaro.mobile.snsoda.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drops a destroyed screen's views so that listeners still holding them do not keep the
 * activity in memory.
 */
public class ActivityReleaseUtils {

    public static void release(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).removeAllViews();
        }
    }
}
