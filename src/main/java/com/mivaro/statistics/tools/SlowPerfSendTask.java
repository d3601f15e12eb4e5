/*
 * Sends slow performance data. The request id and slowPerfData are encrypted with one fresh time
 * value and sent by DataSender.sendSlowPerfData with the send params and a key from that time. On
 * failure the plaintext is queued under "sendQueueSlowPerf". In both outcomes the stored
 * "slow_perf_data" entry is then deleted.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

/**
 * 发送慢性能数据
 */
public final class SlowPerfSendTask implements Runnable {
    final StatisticsService statisticsService;

    SlowPerfSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41160, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String requestId = statisticsService.getBaseData();

        // The time is read once, so encryption, the key and the queue entry share it.
        String time = CommonUtils.currentTime();
        DataSender.init(statisticsService.context);
        boolean isSuccess = DataSender.sendSlowPerfData(CommonUtils.encrypt(requestId, time),
                CommonUtils.encrypt(statisticsService.slowPerfData, time),
                statisticsService.getSendParams(), CommonUtils.createKey(time));

        if (!isSuccess) {
            statisticsService.saveToSendQueue(statisticsService.slowPerfData, "sendQueueSlowPerf", time);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-slowPerf_data-");
        // The delete comes after the queue save, so the failed payload has been passed on first.
        statisticsService.savedDataStore.delete("slow_perf_data");
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41161, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Every unpatched instance returns the hash of "slow_perf_data".
        return "slow_perf_data".hashCode();
    }
}
