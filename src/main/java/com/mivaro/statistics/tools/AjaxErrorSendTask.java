/*
 * Reports the cached ajax error data. The request id and ajaxErrorData are encrypted with a single
 * time value and sent by DataSender.sendAjaxErrorData with the send params and a key from that
 * time. On failure they are queued as plaintext under "sendQueueAjax". The "ajaxError" entry is
 * then removed from savedDataStore whatever the result.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * ajax请求回传error
 */
public final class AjaxErrorSendTask implements Runnable {
    final StatisticsService statisticsService;

    AjaxErrorSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        // A patch that reports isSupported replaces this body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // One time value feeds both encrypt calls, createKey and the queue entry.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendAjaxErrorData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.ajaxErrorData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));
        if (!isSuccess) {
            statisticsService.saveToSendQueue(statisticsService.ajaxErrorData, "sendQueueAjax", time);
        }
        statisticsService.savedDataStore.delete("ajaxError");
        StatisticsLog.logDebugMessage("--deletesaveddata-AjaxErrorData-");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41165, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The hash comes from a fixed key and is shared by all unpatched instances.
        return "ajaxError".hashCode();
    }
}
