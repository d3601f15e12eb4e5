/*
 * Sends the business data built by statisticsService.buildBusinessData(). If canSendNow() allows
 * it, the request id and the data are encrypted with one time value and sent with a key from that
 * time. A failed or disallowed send puts the plaintext under "sendQueuebusi" with that time. No
 * savedDataStore entry is deleted.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送业务数据
 */
public final class BusinessSendTask implements Runnable {
    final StatisticsService statisticsService;

    BusinessSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The data is built up front so that both branches queue the same string.
        String dataString = statisticsService.buildBusinessData();
        String time = CommonUtils.currentTime();
        // When this is false, no request id is read and DataSender is not initialised.
        if (statisticsService.canSendNow()) {
            String requestId = statisticsService.getBaseData();
            DataSender.init(statisticsService.context);
            boolean isSuccess = DataSender.sendBusinessData(CommonUtils.encrypt(requestId, time),
                    CommonUtils.encrypt(dataString, time),
                    statisticsService.getSendParams(), CommonUtils.createKey(time));

            if (!isSuccess) {
                //若发送失败，则存入发送队列
                statisticsService.saveToSendQueue(dataString, "sendQueuebusi", time);
            }
        } else {
            // This uses the same queue name and time as the failure path above.
            statisticsService.saveToSendQueue(dataString, "sendQueuebusi", time);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41167, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "business_data".
        return "business_data".hashCode();
    }
}
