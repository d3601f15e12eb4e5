/*
 * Sends the adr data. The request id and adrData are encrypted with one time value and sent
 * through DataSender with a key built from that time. If the send fails, the unencrypted adrData
 * is queued under "sendQueueAdr", and then the "adr_data" entry is deleted from savedDataStore.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送adr数据
 */
public final class AdrSendTask implements Runnable {
    /**
     * Supplies the payload, context, send params and saved-data store, all read when run executes.
     */
    final StatisticsService statisticsService;

    AdrSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendAdrData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.adrData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        if (!isSuccess) {
            // The queue gets the plaintext payload together with the time used for this attempt.
            statisticsService.saveToSendQueue(statisticsService.adrData, "sendQueueAdr", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-adr_data-");
        statisticsService.savedDataStore.delete("adr_data");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41163, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // This value is fixed per class, so all unpatched AdrSendTask instances share one hash.
        return "adr_data".hashCode();
    }
}
