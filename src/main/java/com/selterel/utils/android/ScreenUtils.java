package com.selterel.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion. The instance reads the display given to init, or the system
 * display before that.
 */
public class ScreenUtils {

    private static ScreenUtils instance;
    private final DisplayMetrics metrics;

    private ScreenUtils(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static synchronized void init(Context context) {
        instance = new ScreenUtils(context.getResources().getDisplayMetrics());
    }

    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils(Resources.getSystem().getDisplayMetrics());
        }
        return instance;
    }

    public int getLongSide() {
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public int getShortSide() {
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public float px2sp(float px) {
        return px / metrics.scaledDensity;
    }

    public int dp2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A size given in dp, as pixels of this context's display.
     */
    public static int convertSize(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * The Activity window's display size in pixels: {width, height}.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
