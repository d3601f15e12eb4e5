/*
 * File helpers for the app cache directory, saving a stream, extracting a zip and recursive
 * deletion. Both writers create the target directory first, copy in 8 KB chunks and overwrite any
 * existing file of the same name.
 */
package com.selterel.utils.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {

    /**
     * The app's external cache directory when it is available, else the internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Writes the stream to dir/name (creating dir) and closes the stream.
     */
    public static File saveStream(InputStream in, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        // Both streams are closed even when the copy throws; a partly written file may remain.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Extracts the zip into dir (created when missing).
     */
    public static void unzip(File zip, String dir) throws IOException {
        File target = new File(dir);
        if (!target.exists()) {
            target.mkdirs();
        }
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" that lands
                // outside dir is rejected before anything is written. The separator check stops
                // "/data/out2" from passing as inside "/data/out".
                String dirPath = target.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an entry may come before its directory entry,
                // or the zip may have no directory entries at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // in.read reads only the current entry's data and ends at that entry's end.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted. The result reports only whether the top
        // file itself was removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
