/*
 * Static helpers for drawing under the status bar on Lollipop and later. setTranslucentStatus lays
 * content out behind the bar and paints it either transparent or a remembered color, and
 * getStatusBarHeight reads the system dimension. Both skip this work on devices whose manufacturer
 * is asus. The first call to setTranslucentStatus captures the window's current bar color into
 * cachedStatusBarColor, which later non-transparent calls reuse.
 */
package com.mivaro.mobile.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntRange;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class TranslucentBarUtil {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The sentinel -1000 means no color has been captured yet; once filled, the value is shared by
     * every activity afterwards.
     */
    public static int cachedStatusBarColor = -1000;
    public static void setTranslucentStatus(Activity activity, boolean isTransparent) {
        if (PatchProxy.proxy(new Object[]{activity, Byte.valueOf(isTransparent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 26846, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && isNotAsus() && activity != null) {
            Window window = activity.getWindow();
            // Captured before the color is changed below, so it holds the window's starting color
            // reduced to transparent, white or black.
            if (cachedStatusBarColor == -1000) {
                cachedStatusBarColor = getStatusBarColor2(activity);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The layout flags let content extend behind the bar while keeping insets stable;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTransparent) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }else {
                window.setStatusBarColor(cachedStatusBarColor);
            }
        }
    }
    @IntRange(from = 0)
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 26848, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int statusHeight = 0;
        // Returns 0 below Lollipop and on asus devices, the same cases in which
        // setTranslucentStatus does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNotAsus()) {
            Context appContext = context.getApplicationContext();
            int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0){
                statusHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            }
            SuningLog.e("TranslucentBarUtil==" + "" + statusHeight);
            // When the dimension is missing or zero, a fixed 72 pixels is used instead.
            if (statusHeight == 0){
                statusHeight = 72;
            }
        }
        return statusHeight;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStatusBarColor2(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 26849, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Only Color.TRANSPARENT and Color.WHITE pass through unchanged; a dark blue bar, for
        // example, yields Color.BLACK.
        int statusBarColor = activity.getWindow().getStatusBarColor();
        if (statusBarColor == Color.TRANSPARENT){
            statusBarColor = Color.TRANSPARENT;
        }else if (statusBarColor == Color.WHITE){
            statusBarColor = Color.WHITE;
        }else {
            // any other color falls back to black
            statusBarColor = Color.BLACK;
        }
        return statusBarColor;
    }

    private static boolean isNotAsus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26850, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return !"asus".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
