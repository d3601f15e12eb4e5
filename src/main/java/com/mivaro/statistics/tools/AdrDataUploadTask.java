/*
 * Uploads the service's adr data once: it collects the data, takes the text and clears the field,
 * then sends base data and payload, both encrypted with one key built from the current time. If
 * the send fails, the payload is queued under "sendQueueAdr" with that key. Either way, "adr_data"
 * is then deleted from the saved store.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

public final class AdrDataUploadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final StatisticsService service;

    AdrDataUploadTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], (Object)this, AdrDataUploadTask.changeQuickRedirect, false, 41174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.service.collectAdrData();
        // Copying the text and resetting the field to empty before the send means data collected
        // afterwards is not uploaded a second time.
        final String adrData = this.service.adrData;
        this.service.adrData = "";
        final String keyString = this.service.getBaseData();
        final String key = CommonUtils.currentTime();
        DataSender.init(this.service.context);
        if (!DataSender.sendAdrData(CommonUtils.encrypt(keyString, key), CommonUtils.encrypt(adrData, key), this.service.getSendParams(), CommonUtils.createKey(key))) {
            // keep the data for a later retry when sending fails
            this.service.saveToSendQueue(adrData, "sendQueueAdr", key);
        }
        StatisticsLog.logDebugMessage("--deletesaveddata-adr_data-");
        // This runs after both outcomes; by this point a failed payload has already been moved to
        // the send queue.
        this.service.savedDataStore.delete("adr_data");
    }

    @Override
    public int hashCode() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, AdrDataUploadTask.changeQuickRedirect, false, 41175, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return "adr_data".hashCode();
    }
}
