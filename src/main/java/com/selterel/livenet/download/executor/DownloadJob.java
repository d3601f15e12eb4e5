/*
 * Runnable for one download. run blocks on the network, so it belongs on a worker thread. It
 * records each state change in the task and saves the task at start, on completion and on failure,
 * so after a failure the database holds the last position reached. The intent is broadcast only if
 * it was set before run starts.
 */
package com.selterel.livenet.download.executor;

import android.content.Context;
import android.content.Intent;

import com.selterel.livenet.download.DownloadTask;
import com.selterel.livenet.download.database.DownloadDao;
import com.selterel.livenet.download.model.DownloadInfo2;
import com.selterel.livenet.download.util.DownloadTypes;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.utils.android.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file on the DownloadExecutor through the shared OkHttp client, resuming from the
 * stored position, recording progress and state in the download database, and broadcasting the
 * prepared intent when the file is complete.
 */
public class DownloadJob implements Runnable {

    private final Context context;
    private final DownloadInfo2 downloadInfo;
    private final DownloadTask downloadTask;
    private final DownloadDao downloadDao;
    /**
     * volatile because run changes it on the worker thread while other threads read it through
     * getStatus.
     */
    private volatile int status;
    private Intent intent;

    public DownloadJob(Context context, DownloadInfo2 downloadInfo, DownloadTask downloadTask, DownloadDao downloadDao) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.downloadTask = downloadTask;
        this.downloadDao = downloadDao;
        // Starts from the stored state, so a job built from a saved task reports that state until
        // run begins.
        this.status = downloadTask.getDownloadStatus();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        downloadTask.setDownloadStatus(status);
    }

    public DownloadInfo2 getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        setStatus(DownloadTypes.STATUS_LOADING);
        downloadDao.save(downloadTask);
        File file = downloadInfo.getFile();
        // The resume offset is the smaller of the file's size and the stored position. A 5000-byte
        // file with position 4096 resumes at 4096, and a missing file starts at 0.
        long start = file.exists() ? Math.min(file.length(), downloadTask.getDownloadLocation()) : 0;
        Request request = new Request.Builder().url(downloadInfo.getUrl())
                .header("Range", "bytes=" + start + "-").build();
        try (Response response = HttpClientManager.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("http " + response.code());
            }
            // A 200 instead of 206 means the server ignored the Range header and is sending the
            // whole file, so writing restarts at offset 0.
            if (response.code() != 206) {
                start = 0;
            }
            long length = response.body().contentLength();
            // For a 206 the length counts only the remaining bytes, so the total is start plus
            // length, for example 4096 + 6000 = 10096. An unknown length (-1) stays -1 until the
            // end.
            downloadTask.setSize(length < 0 ? -1 : start + length);
            try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to start drops any bytes past the resume point, or every byte after a
                // 200, so stale tail data cannot remain.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long position = start;
                int n;
                // read returns -1 at end of stream. The position is updated after every chunk but
                // reaches the database only through the saves below.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    position += n;
                    downloadTask.setDownloadLocation(position);
                }
                if (downloadTask.getSize() < 0) {
                    // With no Content-Length, the final position becomes the size.
                    downloadTask.setSize(position);
                }
            }
            setStatus(DownloadTypes.STATUS_COMPLETED);
            downloadDao.save(downloadTask);
            if (intent != null && context != null) {
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.error("download failed " + downloadTask + " " + e);
            setStatus(DownloadTypes.STATUS_FAILED);
            downloadDao.save(downloadTask);
        }
    }
}
