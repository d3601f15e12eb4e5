/*
 * Runnable that calls the service's flushStatistics on whichever thread runs it, unless a Robust
 * patch replaces run.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StatsFlushTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService service;

    StatsFlushTask(final StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing else happens after the flush, so all of the task's effects come from
        // flushStatistics.
        this.service.flushStatistics();
    }
}
