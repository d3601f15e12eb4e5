package com.mivaro.mobile.ucwv.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picture helpers of the web container: where taken pictures go, and a bitmap as JPEG bytes.
 */
public class Utils {

    /**
     * The folder for pictures taken for a page; created when missing.
     */
    public static File getImageFilePath(Context context) {
        File dir = context.getExternalFilesDir("webview_pic");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "webview_pic");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static byte[] bitmap2byteArr(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
