/*
 * Runs download jobs on a thread pool and checks each job's current status before submitting it.
 * dispatch executes a job only when its status is 45 or 47. It first sets the status to 42 and
 * attaches an Intent that carries the job's task and the action from its download info. For status
 * 46, or for any other status, the job is not run and the case is logged.
 */
package com.selterel.livenet.download.executor;

import android.content.Intent;
import android.text.TextUtils;

import com.selterel.utils.android.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor extends ThreadPoolExecutor {

    public DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void dispatch(DownloadJob downloadJob) {
        int status = downloadJob.getStatus();
        if (status == 45 || status == 47) {
            // The status is changed before execute, so a worker thread already sees the job as 42
            // when it picks it up.
            downloadJob.setStatus(42);
            Intent intent = new Intent();
            intent.setAction(downloadJob.getDownloadInfo().getAction());
            intent.putExtra("net_download_extra", downloadJob.getDownloadTask());
            downloadJob.setIntent(intent);
            execute(downloadJob);
        } else if (status == 46) {
            // For status 46 nothing runs, and an Intent is attached only when the file exists and
            // the action is non-empty.
            if (downloadJob.getDownloadInfo().getFile().exists()) {
                String action = downloadJob.getDownloadInfo().getAction();
                if (!TextUtils.isEmpty(action)) {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.putExtra("net_download_extra", downloadJob.getDownloadTask());
                    downloadJob.setIntent(intent);
                }
                Logger.warn("文件已经下载完成, 不进行下载 FileInfo=" + downloadJob.getDownloadTask() + "|action=" + action);
            }
            Logger.warn("文件已经下载完成, 不进行下载 FileInfo=" + downloadJob.getDownloadTask());
        } else {
            Logger.warn("文件状态不正确, 不进行下载 FileInfo=" + downloadJob.getDownloadTask() + "|status=" + status);
        }
    }

}
