/*
 * Decodes a picture from its uri's file path, returning null when the path is empty or the file
 * does not exist.
 */
package com.mivaro.mobile.yunxin.imageedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** Reads a picture file (a file:// uri). */
public class ImageFileDecoder extends ImageDecoder {

    public ImageFileDecoder(Uri uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        String path = getUri().getPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        // Options such as inSampleSize or inJustDecodeBounds are passed straight to the decoder.
        return BitmapFactory.decodeFile(path, options);
    }
}
