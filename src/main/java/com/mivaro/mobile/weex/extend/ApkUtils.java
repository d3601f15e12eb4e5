/*
 * Checks whether a package is installed, and hands an install-package download to the system
 * DownloadManager; each is a single system-service call.
 */
package com.mivaro.mobile.weex.extend;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

/**
 * 安装包工具:查询应用是否已安装,下载安装包
 */
public class ApkUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only the basic info; a NameNotFoundException from this lookup is the
            // not-installed case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用系统下载管理器把安装包下载到下载目录,返回下载任务 id
     */
    public static long downloadApk(Context context, String url, String version, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(version);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to the public Downloads folder under fileName, which is also the notification
        // title. The returned id identifies the queued download in DownloadManager.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
