/*
 * Static helpers that create directories and files for the downloader and pick a file name from a
 * URL.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DownloadUtils {

    DownloadUtils() {}

    /** 确保该路径存在 */
    public static void ensureDirectory(String filePath) {

        // 如果该路径不存在，则按该路径创建目录
        File file = new File(filePath);
        // mkdirs creates this path and any missing parents as directories. Its result is ignored.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** 创建一个文件 且保证改文件是一个新文件 */
    public static File createNewFile(String filePath) throws IOException {
        File file = new File(filePath);
        // The results of delete and createNewFile are ignored. A missing parent directory makes
        // createNewFile throw IOException.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /** 取链接最后一段作为文件名称，取不到时使用当前时间作为文件名称 */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return System.currentTimeMillis() + ".temp";
        }
        String s = url.trim();
        String fileName = s.substring(s.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + ".temp";
        }
        return fileName;
    }
}
