package com.mivaro.mobile.snsoda.utils;

import android.os.Environment;

import java.io.File;

/**
 * File checks of the saved pictures and of the storage they go to.
 */
public class FilesUtils {

    /**
     * True when a non-empty file is at the path.
     */
    public static boolean isExsitPic(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * True when shared storage is mounted and writable.
     */
    public static boolean isExistSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
