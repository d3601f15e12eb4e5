/*
 * Converts dp to pixels and reads the screen width in pixels from the display metrics.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1dp at density
        // 1.5 gives (int) 2.0 = 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
