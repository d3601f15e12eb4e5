package com.mivaro.mobile.snsoda.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the launch ads' (DM) downloaded pictures, GIFs and videos are kept: the app's cache
 * folder "dm/" (made when missing); the path ends with a separator.
 */
public class DmCacheUtils {

    public static String getDmCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "dm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
