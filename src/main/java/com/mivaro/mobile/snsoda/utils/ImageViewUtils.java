/*
 * Puts a bitmap on an image view only when both exist and the bitmap is not recycled; otherwise
 * the view is left unchanged.
 */
package com.mivaro.mobile.snsoda.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows pictures in image views.
 */
public class ImageViewUtils {

    public static void setImageBitmap(Bitmap bitmap, ImageView imageView) {
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
