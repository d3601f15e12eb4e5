package com.mivaro.mobile.snsoda.base.version.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.base.version.request.VersionInfo;
import com.mivaro.mobile.snsoda.base.version.ui.UpdatePrefs;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

import java.io.File;

/**
 * Version-update helpers: start a check from a screen, keep the last offered version, download
 * and install the new APK.
 */
public class DownloadUtils2 {

    private static final String KEY_VERSION_INFO = "version_update_info";

    /**
     * Starts a version check (cached answer when the server cannot be reached). The update UI
     * follows when the server offers a newer version. False when no check could be started.
     */
    public static boolean checkVersion(SuningActivity activity) {
        if (activity == null || activity.isFinishing() || isDownloading(activity)) {
            return false;
        }
        new VersionUpdateControl(activity).startCheck();
        return true;
    }

    /**
     * True while an update holds the app (a forced update started, or the update UI is open).
     */
    public static boolean isDownloading(Context context) {
        return VersionUpdateControl.isUpgradeStarted() || VersionUpdateControl.isUpgradeInProgress();
    }

    public static void saveVersionInfo(VersionInfo versionInfo) {
        SuningSP.getInstance().putObject(KEY_VERSION_INFO, versionInfo);
    }

    /**
     * The version the last successful check offered; an empty one (no update) when none is kept.
     */
    public static VersionInfo getVersionInfo() {
        Object saved = SuningSP.getInstance().getObject(KEY_VERSION_INFO);
        return saved instanceof VersionInfo ? (VersionInfo) saved : new VersionInfo();
    }

    /**
     * Hands the APK download to the system download manager; returns its download id.
     */
    public static long download(Context context, VersionInfo versionInfo) {
        // The downloaded package is checked against this MD5 once it is complete.
        SuningSP.getInstance().putPreferencesVal(UpdatePrefs.APK_MD5_KEY, versionInfo.getApkMd5() == null ? "" : versionInfo.getApkMd5());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionInfo.getDownloadUrl()));
        request.setTitle(versionInfo.getVersionName());
        request.setDescription(versionInfo.getDescription());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * A download's state as the progress notification reads it: status, percent, bytes received
     * and file size.
     */
    public static Bundle toBundle(DownloadInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("download_status", info.getStatus());
        bundle.putInt("download_progress", info.getProgress());
        bundle.putInt("download_downloadsize", (int) info.getDownloadSize());
        bundle.putLong("download_filesize", info.getFileSize());
        return bundle;
    }
}
