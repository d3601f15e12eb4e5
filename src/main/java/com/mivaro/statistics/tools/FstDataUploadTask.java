/*
 * Uploads the service's fst data. When canSendNow allows it, base data and payload are encrypted
 * with a key built from the current time and sent. Otherwise, or if the send fails, the payload is
 * queued under "sendQueueFst" with that same key.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

public final class FstDataUploadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService service;

    FstDataUploadTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String fstData = this.service.getFstData();
        // The key is made before the branch, so the send and both queueing paths use the same
        // value.
        final String key = CommonUtils.currentTime();
        if (this.service.canSendNow()) {
            final String keyString = this.service.getBaseData();
            DataSender.init(this.service.context);
            // Unlike the adr task, nothing is deleted from the saved store afterwards.
            if (!DataSender.sendFstData(CommonUtils.encrypt(keyString, key), CommonUtils.encrypt(fstData, key), this.service.getSendParams(), CommonUtils.createKey(key))) {
                this.service.saveToSendQueue(fstData, "sendQueueFst", key);
            }
        }
        else {
            this.service.saveToSendQueue(fstData, "sendQueueFst", key);
        }
    }

    @Override
    public int hashCode() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41177, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return "fst_data".hashCode();
    }
}
