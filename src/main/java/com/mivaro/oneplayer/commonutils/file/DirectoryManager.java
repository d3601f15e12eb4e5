package com.mivaro.oneplayer.commonutils.file;

import android.content.Context;

import java.io.File;

/**
 * Directories and defaults for the player's on-disk data.
 */
public class DirectoryManager {
    /** Version of the download station (MediaStation) data layout. */
    private static final String DS_VERSION = "1";

    /** The player cache dir under the app's cache dir, created when missing. */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "oneplayer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** No proxy by default. */
    public static String getDefaultHttpProxy() {
        return "";
    }

    public static String getDsVersion() {
        return DS_VERSION;
    }
}
