/*
 * Colours the window's status bar and picks dark or light icons from that colour's brightness;
 * each step is skipped on API levels that lack the window or view call.
 */
package com.selterel.utils.android.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar; a light colour (like white) also switches to dark icons.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Brightness is a weighted sum of the colour channels, with alpha ignored; e.g. white
        // gives (255*299+255*587+255*114)/1000 = 255 > 186, so dark icons, while pure red gives
        // 76245/1000 = 76, so light icons.
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        boolean light = (r * 299 + g * 587 + b * 114) / 1000 > 186;
        setLightStatusBarIcons(window.getDecorView(), light);
    }

    /**
     * Dark icons on a light status bar when light is true.
     */
    public static void setLightStatusBarIcons(View view, boolean light) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The other UI visibility flags are read back and kept; only the light status bar bit
        // changes.
        int flags = view.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        view.setSystemUiVisibility(flags);
    }
}
