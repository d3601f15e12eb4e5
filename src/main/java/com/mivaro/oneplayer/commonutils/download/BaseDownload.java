/*
 * Downloads one URL into a file on a background thread and reports start, progress, completion and
 * errors through a listener. download checks the parameters, storage permission and network on the
 * caller's thread, builds the target path, and hands downloadWithRetry to ThreadPool.
 * downloadWithRetry runs doDownload, and on an exception calls onDownloadFailed, which tries again
 * up to three attempts in all before reporting only the last error. doDownload connects through
 * configureConnection, streams into a new file, and can throttle itself to a per-second byte
 * budget.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 目的:基础下载功能
 */

public class BaseDownload {

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    BaseDownload() {}

    /** 文件下载 */
    public void download(@NonNull final Context context, final DownloadParams params, final OnDownloadListener listener) {

        // 基本参数检查
        if (!checkDownloadParams(context, params,listener)) return;

        String dir = params.savePath;
        String fileName = params.fileName;
        // Adds a separator only when savePath lacks a trailing slash. Both "/data/dl" and
        // "/data/dl/" with fileName "a.mp4" give "/data/dl/a.mp4".
        final String filePath = (dir.endsWith("/") ? dir : dir + File.separator) + fileName;

        // 异步执行下载任务
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // From here on, listener callbacks run on the pool thread, while the validation
                // errors above reach the listener on the caller's thread.
                downloadWithRetry(params, filePath, listener, 1);
            }
        });

    }


    /**
     * Reports each rejection once through onError with an empty first argument. Code 5 means a
     * null or empty parameter, 2 means no storage permission, and 3 means no network. The
     * parameter checks come first, so params is known to be non-null before savePath is used.
     */
    private static boolean checkDownloadParams(Context context, DownloadParams params, OnDownloadListener listener) {
        if(params == null) {
            if(listener != null) listener.onError("", "参数为空", 5);
            return false;
        }
        if(TextUtils.isEmpty(params.url)) {
            if(listener != null) listener.onError("", "下载链接为空", 5);
            return false;
        }
        if(TextUtils.isEmpty(params.savePath)) {
            if(listener != null) listener.onError("", "保存文件的路径为空", 5);
            return false;
        }
        if(TextUtils.isEmpty(params.fileName)) {
            if(listener != null) listener.onError("", "文件名为空", 5);
            return false;
        }

        if (!FileUtils.checkSdCardPermission(context)) {

            // Without SD card permission, the download is still allowed when savePath lies under
            // the app's own external files directory; any other path, or a null context or
            // directory, is refused.
            if (context == null || context.getExternalFilesDir(null) == null || !params.savePath.startsWith(context.getExternalFilesDir(null).getAbsolutePath())) {
                if (listener != null) listener.onError("", "没有sd卡的读写权限", 2);
                return false;
            }

        }
        if(!NetworkUtils.isNetworkAvailable(context)) {
            if(listener != null) listener.onError("", "网络没有连接", 3);
            return false;
        }

        return true;
    }

    /**
     * The attempt number travels through recursion. Starting at 1, failures at 1 and 2 start
     * attempts 2 and 3, and a failure at 3 ends the chain.
     */
    private void downloadWithRetry(DownloadParams params, final String filePath, final OnDownloadListener listener, final int retryCount) {
        try {

            doDownload(params, filePath, listener);

        } catch (ConnectTimeoutException e) {
            // The Apache timeout type is an IOException subclass, so its catch must come before
            // the IOException one. Its failures get category 1, other I/O errors 4, and anything
            // else 5.
            onDownloadFailed(params, filePath, listener, retryCount, e.getMessage(), 1);
            e.printStackTrace();
        } catch (IOException e) {
            onDownloadFailed(params, filePath, listener, retryCount, e.getMessage(), 4);
            e.printStackTrace();
        } catch (RuntimeException e) {
            onDownloadFailed(params, filePath, listener, retryCount, e.getMessage(), 5);
            e.printStackTrace();
        } catch (Exception e) {
            onDownloadFailed(params, filePath, listener, retryCount, e.getMessage(), 5);
            e.printStackTrace();
        }
    }

    private void onDownloadFailed(DownloadParams params, final String filePath, final OnDownloadListener listener, final int retryCount, String message, int errorCategory) {
        LogUtils.error("HttpDownloadManager" + params.url + "下载失败，重试第：" + retryCount + "次");
        // Every failure is logged, but the listener hears only the final one, with that attempt's
        // message and category.
        if (retryCount < 3) {
            downloadWithRetry(params, filePath, listener, retryCount + 1);
        } else {
            if (listener != null) listener.onError("", message, errorCategory);
        }
    }

    private void doDownload(DownloadParams params, String filePath, final OnDownloadListener listener) throws IOException {
        HttpURLConnection conn ;
        InputStream is = null;
        OutputStream os = null;
        long total;
        long current = 0;

        try {
            URL url = new URL(params.url);
            conn = (HttpURLConnection) url.openConnection();
            configureConnection(conn, params.url);

            // A status other than 200 becomes a RuntimeException, which is retried and finally
            // reported with category 5.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.error("HttpDownloadManager Server Response Code is" + conn.getResponseCode());
                throw new RuntimeException(" Server Response Code is " + conn.getResponseCode());
            }
            String t = conn.getHeaderField("Content-Type");
            total = conn.getContentLength();
            // An unknown length (-1) or 0 becomes 1, so the progress division below never divides
            // by zero.
            total = total > 0 ? total : 1;
            if (listener != null) listener.onStart(params.url, total, t);

            DownloadUtils.ensureDirectory(filePath);
            File f = new File(filePath);
            // If a non-empty file already has exactly the reported length, completion is reported
            // without transferring anything. The finally block still runs, with both streams still
            // null.
            if (f.length() != 0 && f.length() == total) {
                if (listener != null) listener.onComplete(params.url, filePath);
                return;
            }

            is = conn.getInputStream();
            // Deletes any existing file first, so a partial earlier download is restarted rather
            // than resumed.
            File file = DownloadUtils.createNewFile(filePath);
            os = new FileOutputStream(file);
            byte buff[] = new byte[2048];
            int read;


            long startTime = System.currentTimeMillis();
            long currentTime = 0;
            long flag = 0;

            // 是否开启限速
            boolean isEnableLimit = params.isLimitSpeed;
            // 限速时每隔一秒的最大下载量
            long speedLimit = params.maxSpeedKb * 1024;

            while ((read = is.read(buff, 0, buff.length)) != -1) {
                current += read;
                // currentTime starts at 0, so the first chunk always reports progress; after that,
                // reports come at most once every 2 seconds.
                if (System.currentTimeMillis() - currentTime > 2000) {
                    currentTime = System.currentTimeMillis();
                    // Progress is given in kilobytes and whole percent. For example, 512000 of
                    // 1024000 bytes reports 500 KB and 50%.
                    if (listener != null) listener.onProgress("", current / 1024, (int) (((double) current / total) * 100));
                }

                os.write(buff, 0, read);

                // 只有开启限流才执行下面的操作
                if (isEnableLimit) {
                    flag += read;

                    // 如果本轮下载的量已经超出每秒允许的下载量，则等待至满一秒
                    if (flag >= speedLimit) {
                        // With maxSpeedKb 100, the budget is 102400 bytes, or 50 reads of 2048
                        // bytes. If those take 400 ms, the thread sleeps 600 ms and then opens a
                        // new window.
                        long timeSpend = System.currentTimeMillis() - startTime;
                        if (timeSpend < 1000) {
                            try {
                                Thread.sleep(1000 - timeSpend);
                            } catch (InterruptedException e) {
                                // 被中断时直接继续下载
                            }
                        }
                        flag = 0;
                        startTime = System.currentTimeMillis();
                    }
                }
            }

        } finally {
            // The output is flushed and closed before the input. A close error is only printed, so
            // it does not hide an exception from the transfer.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the loop ends without an exception. Any exception skips this line and
        // goes to the retry logic in downloadWithRetry.
        if (listener != null) listener.onComplete(params.url, filePath);
    }


    /**
     * Sets a 30 s connect timeout, a 30 s read timeout and the headers, then connects, so getResponseCode runs on
     * an already open connection. The Referer is the request URL itself.
     */
    private void configureConnection(HttpURLConnection conn, String url) throws IOException {
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("GET");
        // 将HTTP请求头设置为语言：中文
        conn.setRequestProperty("Accept-Language", "zh-CN");
        // 设置来访者
        conn.setRequestProperty("Referer", url);
        conn.setRequestProperty("Charset", "UTF-8");
        // 设置长连接
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
    }

}
