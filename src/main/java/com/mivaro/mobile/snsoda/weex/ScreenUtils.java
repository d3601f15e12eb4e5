/*
 * Reads screen and system bar sizes in pixels from the context's resources; the bar heights are
 * the platform's own dimensions looked up by name, so a missing resource yields 0 instead of an
 * error.
 */
package com.mivaro.mobile.snsoda.weex;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen and of the system bars, in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    /**
     * Height of the navigation bar, 0 when the device shows none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // When the platform's config_showNavigationBar flag exists and is false, 0 is returned
        // even if a bar height is defined; without the flag the height is read.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which the id > 0 check turns into a height
        // of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
