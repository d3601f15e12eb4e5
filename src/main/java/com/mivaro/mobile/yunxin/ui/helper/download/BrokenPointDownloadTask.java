/*
 * Downloads a URL into a temporary file, resuming from whatever bytes that file already holds, and
 * renames the file to the save path once complete. run asks the server for the remaining range,
 * appends the reply and reports percent progress. It reports success or failure through the
 * OnDownloadListener on the thread that runs it. After a network error the partial data is kept,
 * so a later run can continue from it.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载任务
 *
 */
public class BrokenPointDownloadTask implements Runnable {
    private static final String TAG = "BrokenPointDownloadTask";
    /**
     * downloadUrl地址
     */
    protected String downloadUrl;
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


    public BrokenPointDownloadTask(String downloadUrl, String savePath, String tmpPath, OnDownloadListener listener) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.listener = listener;
        this.tmpPath = tmpPath;
    }

    @Override
    public void run() {
        // A missing URL or save path is reported as a failure before any connection is made.
        if (TextUtils.isEmpty(this.downloadUrl) || TextUtils.isEmpty(this.savePath)) {
            SuningLog.w(TAG, "invalid params");
            downloadFail();
            return;
        }
        SuningLog.i(TAG, "Start download url = " + this.downloadUrl);
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        File tmpFile = null;
        try {
            // The resume offset is the current size of the temporary file, or 0 when none exists.
            long downloadLength = 0;
            tmpFile = new File(tmpPath);
            if (tmpFile.exists()) {
                //文件存在,开始断点记录位置
                downloadLength = tmpFile.length();
            }

            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Asks for the bytes from the offset to the end; with 1500 bytes on disk the header is
            // "bytes=1500-".
            connection.addRequestProperty("range","bytes=" + downloadLength + "-");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only a 206 reply is accepted. Any other code, including a full 200 reply, deletes
            // the temporary file so the next attempt starts from zero.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                //从断点位置续传，追加写入临时文件
                long realFileLength = downloadLength + connection.getContentLength();
                is = connection.getInputStream();
                // Append mode keeps the bytes already on disk.
                os = new FileOutputStream(tmpPath, true);
                long current = downloadLength;
                byte[] buffer = new byte[1024 * 4];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    current += length;
                    os.write(buffer, 0, length);
                    // Multiplying in long keeps current * 100 from overflowing for files over
                    // about 21 MB.
                    downloadProgress((int) ((current * 100) / realFileLength));
                }
                os.flush();
                File sourceFile = new File(tmpPath);
                //重命名为正式文件
                if (sourceFile.exists()) {
                    File saveFile = new File(savePath);
                    // A failed rename reports failure but leaves the temporary file in place.
                    if (!sourceFile.renameTo(saveFile)) {
                        SuningLog.w(TAG, "rename failed");
                        downloadFail();
                        return;
                    }
                    sourceFile.delete();
                }
                downloadSuccess();
            }else {
                SuningLog.i(TAG, "responseCode = " + responseCode);
                if(tmpFile.exists()){
                    tmpFile.delete();
                }
                downloadFail();
            }
        } catch (Exception e) {
            // Only the save-path file is removed here. The temporary file survives, so its length
            // becomes the next resume offset.
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            downloadFail();
        } finally {
            // Close errors are ignored so the connection is still disconnected.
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

    /**
     * 下载进度
     *
     * @param percent 下载进度
     */
    public void downloadProgress(int percent) {
        if (this.listener != null) {
            this.listener.onDownloadProgress(percent);
        }
    }

    /**
     * 下载成功
     */
    public void downloadSuccess() {
        if (this.listener != null) {
            this.listener.onDownloadSuccess(downloadUrl, savePath);
        }
    }

    /**
     * 下载失败
     */
    public void downloadFail() {
        if (this.listener != null) {
            this.listener.onDownloadFailed();
        }
    }
}
