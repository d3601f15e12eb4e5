package com.mivaro.mobile.snsoda.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps loaded pictures on the device: a picture is written as PNG into the app's cache folder
 * "images", named after its address, so it can be shown again without the network.
 */
public class BitmapSaver {

    private final File dir;

    public BitmapSaver(Activity activity) {
        dir = new File(activity.getCacheDir(), "images");
    }

    /**
     * Writes the picture for this address; false when there is none or it could not be written.
     */
    public boolean saveBitmap(Bitmap bitmap, String url) {
        if (bitmap == null || url == null) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = fileFor(url);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Where the picture of this address is kept.
     */
    private File fileFor(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
    }
}
