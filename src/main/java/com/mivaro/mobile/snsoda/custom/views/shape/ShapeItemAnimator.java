package com.mivaro.mobile.snsoda.custom.views.shape;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the pull-to-refresh lists: items are added and removed with the default
 * animations, but a changed item is redrawn in place without the cross-fade, so a refreshed row
 * does not blink.
 */
public class ShapeItemAnimator extends DefaultItemAnimator {

    public ShapeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
