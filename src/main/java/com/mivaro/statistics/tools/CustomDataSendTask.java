/*
 * Sends one string of custom data, given at construction rather than read from the service,
 * through DataSender.sendCustomData. The base data and that string are encrypted with a key from
 * the current time, and the key derived by createKey travels with them. If sending fails, the
 * unencrypted string is queued as "sendQueuecus" with the same key, and the saved custom_data
 * entry is deleted afterwards whatever the outcome.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

public final class CustomDataSendTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final StatisticsService service;
	final String data;

	CustomDataSendTask(StatisticsService service, String data) {
		this.service=service;
		this.data=data;
	}

	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41459, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String baseData=this.service.getBaseData();
		String key=CommonUtils.currentTime();
		DataSender.init(this.service.context);
		boolean success= DataSender.sendCustomData(CommonUtils.encrypt(baseData,key),
				CommonUtils.encrypt(this.data,key), this.service.getSendParams(),
				CommonUtils.createKey(key));
		if(!success){
			this.service.saveToSendQueue(this.data, "sendQueuecus", key);
		}
		StatisticsLog.logDebugMessage("--deletesaveddata-custom_data-");
		this.service.savedDataStore.delete("custom_data");
	}

	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41460, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Every instance hashes alike, whatever its data.
		return "custom_data".hashCode();
	}
}
