/*
 * Measures and clears the app's internal and external cache folders by walking them recursively.
 * getCacheSize adds the file lengths of both trees and prints the sum in units of 1024×1024 bytes
 * with two decimals, so 1,572,864 bytes shows as "1.50M"; a missing external folder counts as 0.
 * clearCache deletes the contents depth first, emptying each subfolder before deleting it, and
 * keeps the two cache folders themselves.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size for display ("0.00M") and
 * clearing them.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
