/*
 * Converts dp to pixels by the screen density, rounded to the nearest pixel: 3dp at density 1.5
 * gives 4.5 + 0.5 = 5 px.
 */
package com.mivaro.mobile.ebuy.barcode.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
