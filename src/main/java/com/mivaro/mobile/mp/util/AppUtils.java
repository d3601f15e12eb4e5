/*
 * Supplies the host app's launcher icon as a Bitmap.
 */
package com.mivaro.mobile.mp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 宿主应用信息工具
 */
public class AppUtils {

    /**
     * 宿主应用图标,小程序没有自己的图标时在加载页显示
     */
    public static Bitmap getBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A bitmap-backed icon is handed back as its own bitmap; any other drawable is painted
        // into a new ARGB_8888 bitmap at its intrinsic size.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, and createBitmap rejects sizes below
        // 1, so such an icon gets a 1x1 bitmap.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }
}
