/*
 * Helpers for hot-update packages. They unpack a downloaded zip into a directory and read bundles
 * as UTF-8 strings: the downloaded business bundle from storage and the base bundle from assets.
 * There are also small file checks.
 */
package com.mivaro.mobile.mp.sloader.hotupdate;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.Okio;

/**
 * 热更新文件工具:解压小程序包、读取业务包与 assets 中的基础包
 */
public class FileUtils {

    /**
     * 基础包在 assets 中的文件名,与下载包中的 business.jsbundle 合并
     */
    public static final String BASE_BUNDLE_ASSET = "base.jsbundle";

    /**
     * 把 zipFile 解压到 dirFile 目录
     */
    public static void decompression(String dirFile, String zipFile) throws IOException {
        File dir = new File(dirFile);
        // Missing target directories are created, including intermediate ones.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Each entry must resolve, after canonicalising ".." and symlinks, to dir or
                // somewhere below it. An entry such as "../x" fails this check and stops the whole
                // extraction with IOException, and entries written before it stay on disk.
                String dirPath = dir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // The separator suffix keeps "/data/app2" from passing as inside "/data/app".
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created here too, because a zip need not list a directory entry
                // before the files in it.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file with the same name is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    public static String getJsBundleFromSDCard(String path) throws IOException {
        File file = new File(path);
        // A missing file returns null instead of throwing; read errors still throw IOException.
        if (!file.exists()) {
            return null;
        }
        return Okio.buffer(Okio.source(file)).readUtf8();
    }

    public static String getJsBundleFromAssets(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(BASE_BUNDLE_ASSET)) {
            return Okio.buffer(Okio.source(in)).readUtf8();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A missing file and a zero-length file fail alike.
     */
    public static void assertExistNotEmpty(File file) throws Exception {
        if (!file.exists() || file.length() == 0) {
            throw new Exception(file.getAbsolutePath() + " is not exist or empty");
        }
    }
}
