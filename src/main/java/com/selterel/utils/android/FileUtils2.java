package com.selterel.utils.android;

import android.content.Context;

import java.io.File;

public class FileUtils2 {

    /**
     * The app's external cache directory when it is available, else the internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
