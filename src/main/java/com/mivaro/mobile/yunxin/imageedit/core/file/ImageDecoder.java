package com.mivaro.mobile.yunxin.imageedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Reads the picture to edit from where its uri points; with options.inJustDecodeBounds only its
 * size is read (and null returned).
 */
public abstract class ImageDecoder {

    private final Uri uri;

    public ImageDecoder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public abstract Bitmap decode(BitmapFactory.Options options);
}
