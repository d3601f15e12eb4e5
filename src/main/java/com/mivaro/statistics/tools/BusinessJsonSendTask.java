/*
 * Builds a business JSON string from the service's common info, then either sends it now or queues
 * it under "sendQueuebusiJson". When canSendNow() is true, the JSON is encrypted with a fresh time
 * and sent by DataSender.sendBusinessJsonData with a key from that time, falling back to the queue
 * on failure. Otherwise it goes straight to the queue. Nothing is deleted from savedDataStore
 * here.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送业务数据，以json串的方式
 */
public final class BusinessJsonSendTask implements Runnable {
    final StatisticsService statisticsService;

    BusinessJsonSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The JSON is built before the canSendNow check, so the same payload serves both the send
        // branch and the queue branch.
        String dataString = statisticsService.buildBusinessJson(statisticsService.getCommonInfo());
        String time = CommonUtils.currentTime();
        if (statisticsService.canSendNow()) {
            String requestId = statisticsService.getBaseData();
            DataSender.init(statisticsService.context);
            CommonUtils.encrypt(requestId, time);

            boolean isSuccess = DataSender.sendBusinessJsonData(CommonUtils.encrypt(dataString, time),
                    statisticsService.getSendParams(), CommonUtils.createKey(time));

            if (!isSuccess) {
                //若发送失败，则存入发送队列
                statisticsService.saveToSendQueue(dataString, "sendQueuebusiJson", time);
            }
        } else {
            // Sending is deferred, not dropped: the same plaintext and time are queued as on a
            // failed send.
            statisticsService.saveToSendQueue(dataString, "sendQueuebusiJson", time);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41173, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "business_json_data".
        return "business_json_data".hashCode();
    }
}
