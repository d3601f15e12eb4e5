/*
 * Decodes encoded image bytes into a bitmap and puts it into an ImageView's image or a view's
 * background. Null, empty or undecodable bytes give a null bitmap, which clears the image or
 * background.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows encoded image bytes in a view; null bytes clear it.
 */
public class ImageBytesUtil {

    public static void setImageBytes(ImageView view, byte[] bytes) {
        view.setImageBitmap(decode(bytes));
    }

    public static void setImageBytes(View view, byte[] bytes) {
        Bitmap bitmap = decode(bytes);
        view.setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
    }

    private static Bitmap decode(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
