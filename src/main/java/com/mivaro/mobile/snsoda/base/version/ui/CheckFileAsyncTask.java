/*
 * doInBackground polls every 200 ms for the file named by DownloadInfo inside its directory until
 * the file exists or the wait runs out. It then compares the expected MD5 with the lowercase hex
 * digest that md5Of computes. onPostExecute passes the boolean to the callback on the main thread,
 * so setCheckFileResult must be called before the task finishes; otherwise the result is dropped.
 */
package com.mivaro.mobile.snsoda.base.version.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded update package off the main thread: the file must exist and, when an
 * expected MD5 is known, its MD5 must match (case ignored). The parameter is the longest time in
 * ms to wait for the file to appear. The result goes to the CheckFileResult on the main thread.
 */
public class CheckFileAsyncTask extends AsyncTask<Integer, Void, Boolean> {

    public interface CheckFileResult {
        void onResult(boolean success);
    }

    private final Context context;
    private final DownloadInfo downloadInfo;
    private final String md5;
    /**
     * Not final and may stay null; in that case the result is ignored.
     */
    private CheckFileResult checkFileResult;

    public CheckFileAsyncTask(Context context, DownloadInfo downloadInfo, String md5) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.md5 = md5;
    }

    public void setCheckFileResult(CheckFileResult checkFileResult) {
        this.checkFileResult = checkFileResult;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // Without info or a file name there is nothing to look for, so the result is false.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getFileName())) {
            return false;
        }
        File file = new File(downloadInfo.getFiledir(), downloadInfo.getFileName());
        // A missing, null or zero parameter means no waiting, only one existence check; for
        // example, 3000 allows about 15 polls of 200 ms.
        long waitMs = params != null && params.length > 0 && params[0] != null ? params[0] : 0;
        long deadline = System.currentTimeMillis() + waitMs;
        while (!file.exists() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interruption ends the check as a failure.
                return false;
            }
        }
        // Checked again after the loop, because it may have stopped only because the deadline
        // passed.
        if (!file.exists()) {
            return false;
        }
        // With no expected MD5, existence of the file is enough.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        String fileMd5 = md5Of(file);
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (checkFileResult != null) {
            // A null result counts as failure.
            checkFileResult.onResult(success != null && success);
        }
    }

    /**
     * Reads the file in 8 KB chunks; an I/O error or a missing MD5 algorithm returns null, which
     * the caller treats as a mismatch.
     */
    static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a negative byte into 0 to 255 (so -1 becomes "ff"); 16
                // digest bytes give 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            // The stream is closed on every path, and an error from close is ignored because the
            // digest is already computed or has already failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
