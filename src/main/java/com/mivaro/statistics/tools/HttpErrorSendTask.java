/*
 * Sends http error data. The request id and httpErrorData are encrypted with one time value and
 * passed to DataSender.sendHttpErrorData with the send params and a key from that time. A failed
 * send queues the plaintext under "sendQueuecusHttpError". The "httpError_data" entry is then
 * deleted from savedDataStore in either case.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送http异常信息
 */
public final class HttpErrorSendTask implements Runnable {
    final StatisticsService statisticsService;

    HttpErrorSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // The time is shared by both encrypt calls, createKey and the queue entry.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);

        boolean isSuccess = DataSender.sendHttpErrorData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.httpErrorData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));
        if (!isSuccess) {
            statisticsService.saveToSendQueue(statisticsService.httpErrorData, "sendQueuecusHttpError", time);
        }
        // The delete follows the queue save, so a failed payload is handed over first.
        statisticsService.savedDataStore.delete("httpError_data");
        StatisticsLog.logDebugMessage("--deletesaveddata-HttpErrorData-");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41169, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The hash of the store key, the same for all unpatched instances.
        return "httpError_data".hashCode();
    }
}
