/*
 * Sends the webview data. The request id and webviewData are encrypted with one time value and
 * passed to DataSender.sendWebViewData with the send params and a key from that time. The outcome
 * is logged, and a failure queues the plaintext under "sendQueueWebView". The stored "webviewData"
 * entry is then deleted in both cases.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送webview数据
 */
public final class WebViewSendTask implements Runnable {
    final StatisticsService statisticsService;

    WebViewSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // The time is read once, so both encrypt calls, createKey and the queue entry agree.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccessM = DataSender.sendWebViewData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.webviewData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        // The send result is logged at debug level before the failure branch.
        StatisticsLog.logDebugMessage("------isSuccessM-----" + isSuccessM);
        if (!isSuccessM) {
            //若发送失败，则存入发送队列
            statisticsService.saveToSendQueue(statisticsService.webviewData, "sendQueueWebView", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-webviewData-");
        // The delete follows the queue save, so a failed payload is passed on first.
        statisticsService.savedDataStore.delete("webviewData");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41147, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "webviewData".
        return "webviewData".hashCode();
    }
}
