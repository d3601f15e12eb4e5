package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.sender.DataSender;

/**
 * Sends crash data with the shared base data, saving it for resend on failure.
 */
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
		String baseData = StatisticsService.access$18400(this.service);
		// A new key per run, used for both payloads and sent encoded alongside them.
		String key=com.mivaro.statistics.util.CommonUtils.generateKey();
		DataSender.init(this.service.context);
		boolean success=DataSender.sendCrashData(com.mivaro.statistics.util.CommonUtils.encode(baseData,key),
				com.mivaro.statistics.util.CommonUtils.encode(this.service.crashData,key), this.service.getAppInfo(),
				com.mivaro.statistics.util.CommonUtils.encodeKey(key));
		StatisticsLog.logDebugMessage("性能崩溃数据发送-----> "+success);
		if(!success){
			StatisticsService statisticsService = this.service;
			// Queued under "sendQueuecrash" with this run's key before the stored entry is
			// removed.
			statisticsService.saveForResend(statisticsService.crashData, "sendQueuecrash", key);
		}

		StatisticsLog.logDebugMessage("--deletesaveddata-crash_data-");
		this.service.dataStore.remove("crash_data");
	}

	/**
	 * All crash tasks share one hash code; equals remains identity.
	 */
	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41456, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return "crash_data".hashCode();
	}
}
