package com.mivaro.mobile.snsoda.mine.util;

import android.os.Build;

/**
 * Camera and crop addresses must be content addresses of the FileProvider from Android 7 on
 * (file addresses leaving the app are refused there).
 */
public class PhotoUtils {

    public static boolean shouldUseFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
