package com.mivaro.mobile.smallshop.util;

import android.app.Activity;
import android.view.View;

/**
 * Status bar of the small shop's screens: dark icons on a light bar, or light icons.
 */
public class StatusBarUtil {

    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
