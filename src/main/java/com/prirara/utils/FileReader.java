package com.prirara.utils;

import java.io.File;

public class FileReader {

    /**
     * True when the path names an existing, readable file. A null or empty path is false.
     */
    public static boolean fileExist(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
