/*
 * Adjusts the window's status bar on API 21 and later, either making it transparent or opaque
 * black while letting content draw underneath it. It also reads the platform status bar height and
 * sorts the current bar color into white, transparent or black.
 */
package com.mivaro.mobile.snsoda.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntRange;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Starts at -1, and setStatusBarStyle only refreshes it when it equals -1000.
     */
    public static int cachedStatusBarColor = -1;

    /**
     * 是否让状态栏透明
     * @param transparent
     */
    public static void setStatusBarStyle(Activity activity, boolean transparent) {
        // Below API 21 nothing is changed.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            if (cachedStatusBarColor == -1000) {
                cachedStatusBarColor = getStatusBarColor3(activity);
                cachedStatusBarColor = 0xFF000000;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays the content out behind the status bar, so callers must pad their views, for
            // example by getStatusBarHeight.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (transparent) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(0xFF000000);
            }
        }
    }

    @IntRange
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            context = context.getApplicationContext();
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * 白色返回白色，透明返回透明，其余值返回黑色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStatusBarColor3(Activity activity) {
        int color = 0xFF000000;
        int statusBarColor = activity.getWindow().getStatusBarColor();
        // 0xFFFFFFFF, opaque white, is -1 as a signed int, and 0 is fully transparent; for
        // example, 0xFF336699 falls through and gives black.
        if (statusBarColor == -1) {
            color = 0xFFFFFFFF;
        } else if (statusBarColor == 0) {
            color = 0;
        }
        return color;
    }

}
