/*
 * Sends the service's crash data in the background: the base data and crashData are encrypted with
 * a current-time key and passed to DataSender.sendCrashData with the send parameters and the key
 * derived by createKey. The result is logged, and on failure the unencrypted crashData goes to the
 * "sendQueuecrash" queue with the same key string. The saved crash_data entry is removed whether
 * or not the send worked.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

public final class CrashDataSendTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final StatisticsService service;

	CrashDataSendTask(StatisticsService service) {
		this.service=service;
	}

	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41455, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String baseData = this.service.getBaseData();
		String key=CommonUtils.currentTime();
		DataSender.init(this.service.context);
		boolean success=DataSender.sendCrashData(CommonUtils.encrypt(baseData,key),
				CommonUtils.encrypt(this.service.crashData,key), this.service.getSendParams(),
				CommonUtils.createKey(key));
		StatisticsLog.logDebugMessage("性能崩溃数据发送-----> "+success);
		if(!success){
			StatisticsService statisticsService = this.service;
			statisticsService.saveToSendQueue(statisticsService.crashData, "sendQueuecrash", key);
		}

		StatisticsLog.logDebugMessage("--deletesaveddata-crash_data-");
		this.service.savedDataStore.delete("crash_data");
	}

	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41456, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Constant for the class, so every instance hashes alike.
		return "crash_data".hashCode();
	}
}
