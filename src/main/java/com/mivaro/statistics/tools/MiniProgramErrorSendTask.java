/*
 * Collects the mini program errors buffered on the service and reports them as one batch. The
 * shared miniProgramErrors list is copied and cleared under its own lock. The copy is turned into
 * JSON with the common info under "miniProgramErrorDataList". The result is then either sent now,
 * encrypted with a fresh time and a key from that time, or saved to "sendQueueMiniProgramError"
 * when sending is not allowed or fails.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

import java.util.ArrayList;

/**
 * 小程序错误信息收集后合并上报
 */
public final class MiniProgramErrorSendTask implements Runnable {

    final StatisticsService statisticsService;

    MiniProgramErrorSendTask(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //取出并清空缓存的错误信息
        ArrayList errorMessageList;
        // Locking on the list makes the copy and the clear a single step for any code that also
        // synchronises on it. An error added by such code therefore lands either in this batch or
        // in the next one.
        synchronized (statisticsService.miniProgramErrors) {
            errorMessageList = new ArrayList<>(statisticsService.miniProgramErrors);
            statisticsService.miniProgramErrors.clear();
        }
        // An empty copy is not skipped: it still goes through JsonBuilder and then to the send or
        // the queue.
        String dataString = JsonBuilder.toJson(errorMessageList, statisticsService.getCommonInfo(), "miniProgramErrorDataList");
        String time = CommonUtils.currentTime();

        // When this is false, DataSender is not initialised and the batch goes straight to the
        // queue.
        if (statisticsService.canSendNow()) {
            DataSender.init(statisticsService.context);
            //发送上报
            boolean isSuccess = DataSender.sendMiniProgramErrorData(CommonUtils.encrypt(dataString, time),
                    statisticsService.getSendParams(), CommonUtils.createKey(time));

            if (!isSuccess) {
                statisticsService.saveToSendQueue(dataString, "sendQueueMiniProgramError", time);
            }
        } else {
            // The batch uses the same queue name and time as a failed send, so deferred errors are
            // kept rather than dropped.
            statisticsService.saveToSendQueue(dataString, "sendQueueMiniProgramError", time);
        }

    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 41171, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The hash comes from the queue name rather than a store key.
        return "sendQueueMiniProgramError".hashCode();
    }
}
