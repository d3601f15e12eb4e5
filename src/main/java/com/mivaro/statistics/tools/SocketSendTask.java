/*
 * Sends the four socket data sets held on the service in one call to DataSender.sendSocketData,
 * along with the request id and the send params. No time value is read and nothing is encrypted at
 * this level. A failed send calls statisticsService.saveSocketData(). Either way, the four stored
 * socket entries are then deleted from savedDataStore.
 */
package com.mivaro.statistics.tools;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

/**
 * 发送socket数据
 */
public final class SocketSendTask implements Runnable {
    final StatisticsService statisticsService;

    SocketSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        DataSender.init(statisticsService.context);
        // The basic, rw, exception and time data are passed as separate arguments.
        boolean isSuccess = DataSender.sendSocketData(requestId, statisticsService.socketBasicData,
                statisticsService.socketRwData, statisticsService.socketExceptionData,
                statisticsService.socketTimeData, statisticsService.getSendParams());
        if (!isSuccess) {
            Context context = statisticsService.context;
            // Saving goes through the service rather than saveToSendQueue, so no queue name or
            // time is passed.
            statisticsService.saveSocketData();
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-socket_data_basic,_rw,_exception,_time-");
        // The four deletes run after the failure branch, so saveSocketData has already run when
        // the stored copies are removed.
        statisticsService.savedDataStore.delete("socket_data_basic");
        statisticsService.savedDataStore.delete("socket_data_rw");
        statisticsService.savedDataStore.delete("socket_data_exception");
        statisticsService.savedDataStore.delete("socket_data_time");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41159, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "socket_data".
        return "socket_data".hashCode();
    }
}
