/*
 * Holds a load's result as a drawable, given directly or built from a bitmap; a null drawable
 * marks a failed load.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The image a load produced; empty when the load failed.
 */
public class ImageInfo {
    public Drawable drawable;

    public ImageInfo() {
    }

    public ImageInfo(Drawable drawable) {
        this.drawable = drawable;
    }

    public ImageInfo(Resources resources, Bitmap bitmap) {
        // A null bitmap leaves drawable null, so isLoadSuccess reports false.
        if (bitmap != null) {
            this.drawable = new BitmapDrawable(resources, bitmap);
        }
    }

    public boolean isLoadSuccess() {
        return drawable != null;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** The bitmap of a bitmap image, else null. */
    public Bitmap getBitmap() {
        // Drawables of any other kind, or none, give null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }
}
