/*
 * Sends the service's business data in the background: the base data and businessData are
 * encrypted with a key taken from the current time and passed to DataSender with the send
 * parameters and a key derived from it. A failed send puts the unencrypted businessData on the
 * "sendQueuebusi" queue with that same key string, and the saved business_data entry is deleted
 * either way.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

public final class BusinessDataSendTask implements Runnable {

	public static ChangeQuickRedirect changeQuickRedirect;
	final StatisticsService service;

	BusinessDataSendTask(StatisticsService service) {
		this.service=service;
	}

	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41461, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String baseData=this.service.getBaseData();
		String key=CommonUtils.currentTime();
		DataSender.init(this.service.context);
		boolean success= DataSender.sendBusinessData(CommonUtils.encrypt(baseData,key),
				CommonUtils.encrypt(this.service.businessData,key), this.service.getSendParams(),
				CommonUtils.createKey(key));
		if(!success){
			this.service.saveToSendQueue(this.service.businessData, "sendQueuebusi", key);
		}
		StatisticsLog.logDebugMessage("--deletesaveddata-business_data-");
		this.service.savedDataStore.delete("business_data");
	}

	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41462, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// All instances share one hash code, that of the string "business_data".
		return "business_data".hashCode();
	}
}
