/*
 * Encrypts the request id and anrData with one time value and sends them through
 * DataSender.sendAnrData with a key built from that time. On failure the plaintext anrData is
 * queued under "sendQueueAnr". Either way, the stored anr data is then cleared through
 * statisticsService.clearAnrData() instead of a direct savedDataStore delete.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送anr数据
 */
public final class AnrSendTask implements Runnable {
    final StatisticsService statisticsService;

    AnrSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // Both encrypt calls, createKey and the queue entry use this value, so they all refer to
        // the same moment.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendAnrData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.anrData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        if (!isSuccess) {
            //若发送失败，则存入发送队列
            statisticsService.saveToSendQueue(statisticsService.anrData, "sendQueueAnr", time);
        }
        // 删除已保存的anr数据
        StatisticsLog.logDebugMessage("--deletesaveddata-ant-");
        // This runs after the failure branch, so the queue has already received the payload when
        // the data is cleared.
        statisticsService.clearAnrData();
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41151, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "anr_data".
        return "anr_data".hashCode();
    }
}
