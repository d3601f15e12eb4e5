/*
 * Starts file downloads on a shared pool of three threads and names cache files by the MD5 of the
 * URL. download checks its inputs, reports success at once when the target file already exists,
 * and otherwise queues a DownloadTask. downloadVoiceFile builds the ".amr" and ".tmp" paths and
 * hands off to download. downloadVideoFile keeps a map from URL to running VideoDownLoadTask, so a
 * repeat request for a URL still in the map is ignored. The task's completion callback removes
 * that entry, and isDownloading reads the map.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";

    /**
     * Both download and downloadVideoFile use this pool, so at most three downloads run at once
     * and later tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Keyed by download URL and filled only by downloadVideoFile; entries are removed from a pool
     * thread when a task finishes, hence the concurrent map.
     */
    private static Map<String, VideoDownLoadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Failure and already-saved callbacks here run on the caller's thread; otherwise the listener
     * goes to DownloadTask.
     */
    public static void download(Context context, String downloadUrl, String savePath, String tempPath, OnDownloadListener listener) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#download: invalid params");
            return;
        }
        // A file already at savePath counts as finished, so a repeat request for the same paths
        // calls onDownloadSuccess without queuing anything.
        if (new File(savePath).exists()) {
            SuningLog.i(TAG, "_fun#download: the save file exist");
            if (listener != null) {
                listener.onDownloadSuccess(downloadUrl, savePath);
            }
            return;
        }
        executor.execute(new DownloadTask(context, downloadUrl, savePath, tempPath, listener));
    }

    public static void downloadVoiceFile(Context context, String downloadUrl, OnDownloadListener listener) {
        if (TextUtils.isEmpty(downloadUrl)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }

        // The same URL always hashes to the same name, so a second voice request finds the saved
        // file through download's exists check.
        String saveFilePath = new StringBuffer(FilesUtils.cacheVideoDirectory()).append(MD5Utils.md5(downloadUrl)).append(".amr").toString();
        String tempFilePath = new StringBuffer(FilesUtils.cacheVideoDirectory()).append(MD5Utils.md5(downloadUrl)).append(".tmp").toString();

        download(context, downloadUrl, saveFilePath, tempFilePath, listener);
    }

    public static void downloadVideoFile(MsgEntity msgEntity, String downloadUrl, OnDownloadListener listener) {
        if (TextUtils.isEmpty(downloadUrl)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }
        // When the URL is already being downloaded, this call does nothing and this listener gets
        // no callback.
        if (!isDownloading(downloadUrl)) {
            String saveFilePath = new StringBuffer(FilesUtils.cacheVideoDirectory()).append(MD5Utils.md5(downloadUrl)).append(".mp4").toString();
            String tempFilePath = new StringBuffer(FilesUtils.cacheVideoDirectory()).append(MD5Utils.md5(downloadUrl)).append(".tmp").toString();
            // VideoDownLoadTask calls this on both success and failure, so the URL leaves the map
            // either way and a later request can start again.
            VideoDownLoadTask videoDownLoadTask = new VideoDownLoadTask(msgEntity, downloadUrl, saveFilePath, tempFilePath, listener, new VideoDownLoadTask.OnCompleteListener() {
                @Override
                public void downloadComplete(String url) {
                    if (tasks != null) {
                        tasks.remove(url);
                    }
                }
            });
            // The entry is stored before the task is queued, so isDownloading is already true
            // while the task waits for a free thread.
            tasks.put(downloadUrl, videoDownLoadTask);
            executor.execute(videoDownLoadTask);
        }
    }

    /**
     * True from registration in downloadVideoFile until that task's completion callback; downloads
     * started through download or downloadVoiceFile are never tracked here.
     */
    public static boolean isDownloading(String url) {
        if (tasks == null) {
            return false;
        }
        return tasks.get(url) != null;
    }
}
