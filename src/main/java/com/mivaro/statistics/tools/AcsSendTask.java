/*
 * Sends the acs payload held on a StatisticsService. The request id and acsData are encrypted with
 * one freshly read time and handed to DataSender with the send params and a key made from that
 * time. If the send fails, the raw payload goes to the "sendQueueAcs" queue, and the stored
 * "acs_data" entry is deleted either way.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送acs数据
 */
public final class AcsSendTask implements Runnable {
    final StatisticsService statisticsService;

    AcsSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        // If a patch set in changeQuickRedirect claims this call, the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // The time is read once so that both encrypt calls, createKey and the queue entry use the
        // same value.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendAcsData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.acsData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        if (!isSuccess) {
            statisticsService.saveToSendQueue(statisticsService.acsData, "sendQueueAcs", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-acs_data-");
        // The delete runs after the queue save, so a failed payload has been handed to the queue
        // before its stored copy is removed.
        statisticsService.savedDataStore.delete("acs_data");
    }
    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41155, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Without a patch, every instance returns the hash of this fixed key.
        return "acs_data".hashCode();
    }
}
