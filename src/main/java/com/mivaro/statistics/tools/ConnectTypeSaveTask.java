/*
 * Saves the service's current connectType into the saved data store under "connectType", reaching
 * the service through the broadcast receiver the task was created with.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConnectTypeSaveTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService.ConnBroadcastReceiver receiver;

    ConnectTypeSaveTask(StatisticsService.ConnBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The value is read when the task runs, not when it is constructed.
        this.receiver.service.savedDataStore.put("connectType", this.receiver.service.connectType);
    }
}
