/*
 * Holds the container given at construction. Each set call clears the container first, so it shows
 * only the newest header.
 */
package com.mivaro.mobile.base.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a page's own header view into the title bar container.
 */
public class HeaderController {

    private final ViewGroup container;

    public HeaderController(ViewGroup container) {
        this.container = container;
    }

    public void setHeaderView(View view) {
        container.removeAllViews();
        // The view must not have a parent already, or addView throws. This method uses the
        // container's default layout params.
        container.addView(view);
    }

    public void setPgHeaderView(View view) {
        container.removeAllViews();
        // Unlike setHeaderView, this method makes the header fill the width and wrap its height.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
