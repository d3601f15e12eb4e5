package com.mivaro.mobile.snsoda.plugin;

import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;

/**
 * Handles the downloads of hot plug-ins: a finished plug-in package is loaded at once, so the
 * plug-in's screens open from it without a restart.
 */
public class DownloadNoticeHelper {

    private static final String TAG = "DownloadNoticeHelper";

    public static void handleHotPluginDownloaded(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getFileName())) {
            return;
        }
        File apk = new File(info.getFiledir(), info.getFileName());
        if (!apk.exists()) {
            SuningLog.i(TAG, "hot plugin package missing: " + apk);
            return;
        }
        DLPluginManager.getInstance(BaseApplication.getInstance()).loadApk(apk.getAbsolutePath());
    }
}
