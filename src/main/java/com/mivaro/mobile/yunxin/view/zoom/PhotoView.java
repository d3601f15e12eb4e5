/*
 * Pairs an ImageView with a PhotoViewAttacher, which takes its touches and scale type, and starts
 * each new picture unzoomed.
 */
package com.mivaro.mobile.yunxin.view.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that zooms and pans by touch (see PhotoViewAttacher); a new picture starts whole.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a picture before the attacher is assigned, so it may
        // still be null here.
        if (attacher != null) {
            setScaleType(ScaleType.FIT_CENTER);
            attacher.reset();
        }
    }
}
