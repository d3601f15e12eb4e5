package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;

/**
 * The load-more footer of the SoDa lists: the base layer's FooterLoadingLayout under the name these
 * lists import.
 */
public class FooterLoadingLayout extends com.mivaro.mobile.base.widget.FooterLoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
    }
}
