/*
 * Reports the display width or height in pixels, read from the DisplayMetrics of the context's
 * resources after the usual PatchProxy check. Nothing is cached; each call reads the metrics of
 * the resources' current configuration.
 */
package com.mivaro.mobile.mp.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SceenUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getSceenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10718, new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // The context must be non-null; the width is looked up again on every call.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getSceenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10719, new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Same source as getSceenWidth, reading heightPixels instead.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

}
