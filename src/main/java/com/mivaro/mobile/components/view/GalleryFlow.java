package com.mivaro.mobile.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal, centre-locked strip of items (the banner galleries build on it).
 */
public class GalleryFlow extends Gallery {

    public GalleryFlow(Context context) {
        super(context);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
