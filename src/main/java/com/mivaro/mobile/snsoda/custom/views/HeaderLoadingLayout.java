package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;

/**
 * The pull-to-refresh header of the SoDa lists: the base layer's HeaderLoadingLayout under the
 * name these lists import.
 */
public class HeaderLoadingLayout extends com.mivaro.mobile.base.widget.HeaderLoadingLayout {

    public HeaderLoadingLayout(Context context, boolean showImage) {
        super(context, showImage);
    }
}
