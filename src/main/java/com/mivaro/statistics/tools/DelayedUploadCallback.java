/*
 * Turns the log-file upload readiness signal into a delayed upload: when onReady fires, it asks
 * the service to upload the log file after a random delay and passes the caller's listener through
 * unchanged.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.upload.logfile.UploadCallback;

import java.util.Random;

public final class DelayedUploadCallback implements UploadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CloudytraceLogFileUploadListener listener;
    final /* synthetic */ StatisticsService service;
    DelayedUploadCallback(StatisticsService statisticsService, CloudytraceLogFileUploadListener cloudytraceLogFileUploadListener) {
        this.service=statisticsService;
        this.listener=cloudytraceLogFileUploadListener;
    }
    @Override
    public final void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // random delay of up to one minute
        this.service.uploadLogFileDelayed(new Random().nextInt(60000), this.listener);
    }
}
