/*
 * Sends the webview error data. webviewErrorData is encrypted with a freshly read time and passed
 * to DataSender.sendWebViewErrorData, with the send params and a key from that time; this call
 * takes no separate request id argument. The outcome is logged. On failure the plaintext is queued
 * under "sendQueueWebViewError", and the stored "webviewErrorData" entry is deleted afterwards
 * either way.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送webview错误数据
 */
public final class WebViewErrorSendTask implements Runnable {
    final StatisticsService statisticsService;

    WebViewErrorSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This one time value is used for encryption, createKey and any queue entry.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        CommonUtils.encrypt(statisticsService.getBaseData(), time);

        boolean isSuccessM = DataSender.sendWebViewErrorData(CommonUtils.encrypt(statisticsService.webviewErrorData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));
        // The send result is logged at debug level before the failure branch.
        StatisticsLog.logDebugMessage("------isSuccessM-----" + isSuccessM);
        if (!isSuccessM) {
            //若发送失败，则存入发送队列
            statisticsService.saveToSendQueue(statisticsService.webviewErrorData, "sendQueueWebViewError", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-webviewErrorData-");
        // The delete runs after the queue save, so a failed payload has been handed over before
        // removal.
        statisticsService.savedDataStore.delete("webviewErrorData");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41149, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "webviewErrorData".
        return "webviewErrorData".hashCode();
    }
}
