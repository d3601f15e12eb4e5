/*
 * Unpacks downloaded resource packages into a cache folder under the app's files folder, one
 * subfolder per package. preload checks the download info, then on a new thread finds the zip from
 * the info's folder and file name and unzips it. MSG_PRELOADED is sent only on success; a failure
 * is only logged. The cache root is fixed from the application context of the first getInstance
 * call.
 */
package com.mivaro.mobile.vfast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The offline cache of resource packages (web pages' static files): a downloaded package (a zip)
 * is unpacked into the app's files folder, vfast/&lt;package name without ".zip"&gt;, off the main
 * thread. When it is done the handler, if any, gets message {@link #MSG_PRELOADED}.
 */
public class CacheDownloadManager {

    public static final int MSG_PRELOADED = 100;

    private static final String TAG = "CacheDownloadManager";
    /**
     * Created on the first getInstance call; later calls return the same object and ignore their
     * context.
     */
    private static CacheDownloadManager instance;

    private final File cacheRoot;

    private CacheDownloadManager(Context context) {
        cacheRoot = new File(context.getApplicationContext().getFilesDir(), "vfast");
    }

    public static synchronized CacheDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDownloadManager(context);
        }
        return instance;
    }

    public void preload(final DownloadInfo info, Context context, final Handler handler) {
        if (info == null || TextUtils.isEmpty(info.getFileName())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File zip = new File(info.getFiledir(), info.getFileName());
                // Strips only a lowercase ".zip" ending: "home.zip" unpacks into vfast/home, while
                // "home.ZIP" keeps its full name as the folder name.
                String name = info.getFileName().endsWith(".zip")
                        ? info.getFileName().substring(0, info.getFileName().length() - 4) : info.getFileName();
                try {
                    unzip(zip, new File(cacheRoot, name));
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_PRELOADED);
                    }
                } catch (IOException e) {
                    // No message is sent on failure, so a handler waiting for MSG_PRELOADED hears
                    // nothing.
                    SuningLog.e(TAG, "preload failed: " + zip + " " + e);
                }
            }
        }, "vfast-preload").start();
    }

    /**
     * Extracts every entry under targetDir, creating folders as needed and overwriting existing
     * files. An entry whose path would land outside targetDir stops the whole extraction with an
     * IOException, and entries already written stay in place.
     */
    static void unzip(File zip, File targetDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                String dirPath = targetDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Compares canonical paths, so "a/../b.js" is allowed while "../x" is refused. The
                // separator suffix stops a sibling such as vfast/home2 from passing as inside
                // vfast/home.
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    // The zip stream's read stops at the end of the current entry, so this loop
                    // copies one entry at a time.
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
