package com.mivaro.mobile.snsoda.base.version.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders of the app: on the external storage when it is mounted (Android 2.2 and later
 * give every app its own external cache folder), else in the internal cache.
 */
public class ExternalOverFroyoUtils {

    /**
     * The cache folder with this name, made when it does not exist yet.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheRoot = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheRoot = context.getExternalCacheDir();
        }
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        File dir = new File(cacheRoot, uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
