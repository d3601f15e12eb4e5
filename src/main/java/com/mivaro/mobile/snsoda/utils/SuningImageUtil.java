package com.mivaro.mobile.snsoda.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture loading from storage.
 */
public class SuningImageUtil {

    /**
     * The picture stored at the path, or null when there is none or it cannot be decoded.
     */
    public static Bitmap getBitmapFromSd(String path) {
        if (!FilesUtils.isExsitPic(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
