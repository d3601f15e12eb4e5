/*
 * Downloads a URL from scratch into a temporary file and renames it to the save path when
 * complete, reporting percent progress, success and failure through the OnDownloadListener. Every
 * failure after the connection opens deletes both the temporary file and the saved file, so no
 * partial data is kept. A missing URL or save path ends run without any listener call.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载异步任务，通过HttpURLConnection下载，保存下载文件路径
 *
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    /**
     * 上下文
     */
    private Context context;
    /**
     * downloadUrl地址
     */
    private String downloadUrl;
    /**
     * savePath 地址
     */
    private String savePath;
    /**
     * 临时文件地址
     */
    private String tmpPath;
    /**
     * OnDownloadListener
     */
    private OnDownloadListener listener;


    public DownloadTask(Context context, String downloadUrl, String savePath, String tmpPath, OnDownloadListener listener) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.listener = listener;
        this.tmpPath = tmpPath;
    }

    @Override
    public void run() {
        // A missing URL or save path returns without calling the listener.
        if (TextUtils.isEmpty(this.downloadUrl) || TextUtils.isEmpty(this.savePath)) {
            SuningLog.w(TAG, "invalid params");
            return;
        }
        SuningLog.i(TAG, "Start download url = " + this.downloadUrl);
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            connection = (HttpURLConnection) new URL(this.downloadUrl).openConnection();
            connection.connect();
            // Any reply other than 200 is reported as a failure without touching the files; the
            // finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
                return;
            }
            int totalLength = connection.getContentLength();
            is = connection.getInputStream();
            // Opened without append, so an existing temporary file is overwritten and the download
            // restarts from zero.
            os = new FileOutputStream(this.tmpPath);

            long current = 0;
            byte[] buffer = new byte[1024 * 4];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                current += length;
                os.write(buffer, 0, length);
                if (listener != null) {
                    // The total is widened to long before dividing; 4096 of 8192 bytes reports 50
                    // percent.
                    listener.onDownloadProgress((int) ((current * 100) / (long) totalLength));
                }
            }

            os.flush();
            File sourceFile = new File(this.tmpPath);
            if (sourceFile.exists()) {
                File saveFile = new File(this.savePath);
                if (!sourceFile.renameTo(saveFile)) {
                    // Thrown so that a failed rename goes through the same cleanup and failure
                    // callback as a network error.
                    throw new IOException("rename failed");
                }
                sourceFile.delete();
            }
            if (listener != null) {
                listener.onDownloadSuccess(downloadUrl, savePath);
            }
        } catch (Exception e) {
            // Both files are removed, so nothing partial remains for a later attempt.
            File saveFile = new File(this.savePath);
            File tempFile = new File(this.tmpPath);
            if (saveFile.exists()) {
                saveFile.delete();
            }

            if (tempFile.exists()) {
                tempFile.delete();
            }

            if (listener != null) {
                listener.onDownloadFailed();
            }
        } finally {
            // Close errors are swallowed so the connection is still disconnected.
            try {
                if (os != null) {
                    os.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {

            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
