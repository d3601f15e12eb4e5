/*
 * One shared scaler that sets a view's width to the screen width and its height to the same ratio
 * as the given base size.
 */
package com.mivaro.mobile.smallshop.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view to the screen's width, keeping the base width:height ratio it is given.
 */
public class ViewScaler {
    private static final ViewScaler INSTANCE = new ViewScaler();

    public static ViewScaler getInstance() {
        return INSTANCE;
    }

    public void scaleView(Activity activity, View view, int baseWidth, int baseHeight) {
        // A null view or a non-positive base width leaves the view unchanged, which also avoids
        // dividing by zero.
        if (view == null || baseWidth <= 0) {
            return;
        }
        int width = DensityUtil.getScreenSize(activity)[0];
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Integer division truncates: a 1080 px screen with a 750x300 base gives 1080*300/750
            // = 432 px.
            params = new ViewGroup.LayoutParams(width, width * baseHeight / baseWidth);
        } else {
            params.width = width;
            params.height = width * baseHeight / baseWidth;
        }
        view.setLayoutParams(params);
    }
}
