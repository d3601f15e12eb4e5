/*
 * Sends fst data. The request id and fstData are encrypted with one fresh time value and sent by
 * DataSender.sendFstData along with the send params and a key from that time. A failed send queues
 * the plaintext under "sendQueueFst", and in both outcomes the "fst_data" entry is then deleted
 * from savedDataStore.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送fst数据
 */
public final class FstSendTask implements Runnable {
    final StatisticsService statisticsService;

    FstSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // This single time value is reused for encryption, the key and any queue entry.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendFstData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.fstData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        if (!isSuccess) {
            statisticsService.saveToSendQueue(statisticsService.fstData, "sendQueueFst", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-fst_data-");
        // This runs after the failure branch, so queuing happens before the stored entry is
        // removed.
        statisticsService.savedDataStore.delete("fst_data");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41157, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "fst_data".
        return "fst_data".hashCode();
    }
}
