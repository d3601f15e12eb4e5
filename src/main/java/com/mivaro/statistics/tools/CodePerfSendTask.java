/*
 * Sends code performance data. The request id and codePerfData are encrypted with a single time
 * value and passed to DataSender.sendCodePerfData with the send params and a key from that time.
 * On failure the plaintext goes to "sendQueueCodePerf". Afterwards the stored "code_perf_data"
 * entry is deleted in both cases.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送代码性能数据
 */
public final class CodePerfSendTask implements Runnable {
    final StatisticsService statisticsService;

    CodePerfSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        // If a patch set in changeQuickRedirect claims the call, the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String requestId = statisticsService.getBaseData();
        // The time is read once, so the two encrypt calls, createKey and the queue entry agree.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendCodePerfData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.codePerfData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));
        if (!isSuccess) {
            //若发送失败，则存入发送队列
            statisticsService.saveToSendQueue(statisticsService.codePerfData, "sendQueueCodePerf", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-codePerf_data-");
        // The delete follows the queue save, so a failed payload has been passed on before the
        // stored copy goes.
        statisticsService.savedDataStore.delete("code_perf_data");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41153, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The hash matches the store key deleted above.
        return "code_perf_data".hashCode();
    }
}
