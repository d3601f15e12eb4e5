package com.mivaro.mobile.snsoda.home.vi;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views drawn for a 720-pixel-wide design to the screen: a design length is scaled by the
 * screen width over 720, and a view of a design size gets the screen width and the height that
 * keeps its proportions.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH = 720f;
    private static ScreenAdapter instance;

    public static synchronized ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** A length of the 720-wide design in screen pixels. */
    public double scale(double designLength) {
        return designLength * metrics().widthPixels / DESIGN_WIDTH;
    }

    public double dpToPx(double dp) {
        return dp * metrics().density;
    }

    /** Gives the view the screen width and the height of the design's width-to-height ratio. */
    public void adaptView(Context context, View view, float designWidth, float designHeight) {
        if (view == null || designWidth <= 0) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, 0);
        }
        params.width = width;
        params.height = (int) (width * designHeight / designWidth);
        view.setLayoutParams(params);
    }
}
