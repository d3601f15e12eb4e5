/*
 * Records the end of an active period when the app is paused. Only if the service is not stopped
 * and NetworkChecker passes does it save perf data, stamp activeEndTime and pauseTime, persist a
 * time_data entry built from launchTime and activeEndTime, clear cached records, call
 * GlobalContext.Pause and broadcast the background action locally with this process's pid.
 * Otherwise it does nothing at all.
 */
package com.mivaro.statistics.tools;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.maa.GlobalContext;
import com.mivaro.statistics.beans.TimeDataEntry;
import com.mivaro.statistics.util.NetworkChecker;

public final class PauseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ StatisticsService service;
    PauseTask(StatisticsService statisticsService) {
        this.service=statisticsService;
    }
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!this.service.stopped) {
                if (NetworkChecker.check(this.service.context)) {
                    this.service.savePerfData();
                    StatisticsService statisticsService = this.service;
                    // activeEndTime must be set before the TimeDataEntry below is built, because
                    // that entry reads it.
                    statisticsService.activeEndTime = TimeUtils.now();
                    statisticsService = this.service;
                    statisticsService.pauseTime = TimeUtils.timestamp();
                    TimeDataEntry tdb = new TimeDataEntry(this.service.launchTime, this.service.activeEndTime);
                    this.service.savedDataStore.put("time_data", tdb.toString());
                    StatisticsLog.logDebugMessage( "---onPause called---activeStartTime=" + this.service.activeStartTime + ", activeEndTime=" + this.service.activeEndTime);
                    if (this.service.cachedRecords != null) {
                        this.service.cachedRecords.clear();
                    }
                    GlobalContext.Pause();
                    // The intent is limited to this app's package and sent through
                    // LocalBroadcastManager, so only receivers registered in this process get it.
                    Intent intent = new Intent("statistic.action.sendinfo.background");
                    intent.setPackage(this.service.context.getPackageName());
                    intent.putExtra("process_pid", this.service.getProcessInfo().getPid());
                    LocalBroadcastManager.getInstance(this.service.context.getApplicationContext()).sendBroadcast(intent);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception ends the task with only a debug log; steps after the failing one are
            // skipped and nothing is retried.
            StatisticsLog.logDebugMessage( "--onPause--Runnable--exception");
        }
    }
}
