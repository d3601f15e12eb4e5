/*
 * Bitmap file helpers for the chat module: checking a path exists, writing a bitmap as a JPEG,
 * scaling and centre-cropping to a target size, and turning a drawable into a bitmap. The methods
 * share no state. Each one returns false or null for missing or unusable input instead of
 * throwing.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the chat module: file checks, saving as JPEG, cropping and drawing drawables.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The check is true for a directory as well as a file.
        return new File(path).exists();
    }

    /**
     * Writes the bitmap as a JPEG file dirName/fileName, making the folder when needed; true when
     * written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dirName, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(dirName) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File dir = new File(dirName);
        // mkdirs also creates any missing parent folders. If it fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten, because the stream does not
            // append.
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            SuningLog.e(TAG, "saveBitmap: " + e.getMessage());
            return false;
        } finally {
            // The stream is closed on both success and failure. A failed close is only logged and
            // does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SuningLog.e(TAG, "saveBitmap close: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Scales the bitmap so that it covers width x height and cuts the middle of that size out of
     * it. Null for no bitmap or a size of 0.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0
                || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // The larger ratio makes the scaled image cover both sides. For example, a 400x200 bitmap
        // into 100x100 scales by max(0.25, 0.5) = 0.5 to 200x100, then crops from x = 50, y = 0.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int x = Math.max(0, (scaled.getWidth() - width) / 2);
        int y = Math.max(0, (scaled.getHeight() - height) / 2);
        // The min() calls guard against the scaled image coming out a pixel short through
        // rounding, which would push the crop outside it.
        return Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
    }

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // This returns the drawable's own bitmap rather than a new one, so recycling the
            // result also affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a natural size report −1, which is raised to 1 so createBitmap gets a
        // valid size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable that was passed in, and its bounds stay that way after
        // this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
