/*
 * Lists the mp4 entries of a directory, sorts them by last-modified time and logs each readable
 * one, and builds the path of the media player cache folder under a directory. Each method first
 * hands its arguments to PatchProxy, and when the result reports isSupported, that result is used
 * and the method's own body is skipped. printMp4Files uses isReadableFile twice: once to check the
 * directory and once to check each listed entry.
 */
package com.mivaro.oneplayer.mediastation.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class MediastationUtils {
    /**
     * Static redirect passed to the PatchProxy calls of the static methods; while PatchProxy
     * reports no supported result, the plain code below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs the name and last modified time of every readable mp4 file in the directory, oldest first.
     */
    public static void printMp4Files(String dirPath, final String tag) {
        if (!PatchProxy.proxy(new Object[]{dirPath, tag}, null, changeQuickRedirect, true, 36131, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            File file = new File(dirPath);
            // Both checks are needed, because isReadableFile only tests existence and read
            // permission, so a readable plain file would otherwise reach listFiles.
            if (isReadableFile(file) && file.isDirectory()) {
                File[] listFiles = file.listFiles(new FileFilter() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public boolean accept(File pathname) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pathname}, this, changeQuickRedirect, false, 36134, new Class[]{File.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        // Keeps any non-null path whose full text ends in mp4, compared
                        // case-sensitively by String.endsWith.
                        return pathname != null && pathname.getPath().endsWith("mp4");
                    }
                });
                Arrays.sort(listFiles, new Comparator<File>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(File file, File file1) {
                        return compareByModifiedTime(file, file1);
                    }

                    public int compareByModifiedTime(File file, File file1) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, file1}, this, changeQuickRedirect, false, 36135, new Class[]{File.class, File.class}, Integer.TYPE);
                        if (proxy.isSupported) {
                            return ((Integer) proxy.result).intValue();
                        }
                        // Ascending by lastModified, so the oldest file is logged first;
                        // Long.compare avoids the overflow that subtracting two longs and casting
                        // to int could cause.
                        return Long.compare(file.lastModified(), file1.lastModified());
                    }
                });
                for (File cacheFile : listFiles) {
                    // Checked again for each entry because a file can be removed or lose read
                    // permission between listing and logging.
                    if (isReadableFile(cacheFile)) {
                        LogUtils.debug(tag + "------文件名：" + cacheFile.getName() + "，最后修改时间：" + cacheFile.lastModified());
                    }
                }
            }
        }
    }

    private static boolean isReadableFile(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 36132, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (file == null || !file.exists() || !file.canRead()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the media player cache directory inside the given directory.
     */
    public static String getMediaCacheDir(String dirPath) {
        String dir;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dirPath}, null, changeQuickRedirect, true, 36133, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // A separator is added only when missing, so "/data/app" and "/data/app/" both yield
        // "/data/app/MediaPlayerCache/", which always ends with a slash.
        if (dirPath.endsWith("/")) {
            dir = dirPath;
        } else {
            dir = dirPath + "/";
        }
        sb.append(dir);
        sb.append("MediaPlayerCache/");
        return sb.toString();
    }
}
