package com.mivaro.mobile.snsoda.utils;

import java.io.File;

/**
 * File checks of the saved pictures.
 */
public class FilesUtils {

    /**
     * True when a non-empty file is at the path.
     */
    public static boolean isExsitPic(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
