/*
 * Lets the service's flushData be posted to a thread or handler as a plain Runnable.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that passes the owning service and its context to StatisticsService.flushData.
 */
public final class DataFlushTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ StatisticsService service;
    DataFlushTask(StatisticsService statisticsService) {
        this.service=statisticsService;
    }
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context is read from the service when the task runs, not when it is built, so a
        // later change to service.context is seen.
        this.service.flushData(this.service.context);
    }
}
