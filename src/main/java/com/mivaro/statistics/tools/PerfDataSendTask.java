/*
 * Sends the service's run, perf, http and time data in one request: each of them and the base data
 * is encrypted with the same current-time key and passed to DataSender.sendPerfData with the send
 * parameters and the derived key. A failed send hands the key to savePerfDataForResend. Afterwards
 * the four saved entries run_data, perf_data, http_data and time_data are deleted whatever the
 * result.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

public final class PerfDataSendTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final StatisticsService service;

	PerfDataSendTask(StatisticsService service) {
		this.service=service;
	}

	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41453, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String baseData = this.service.getBaseData();
		String key=CommonUtils.currentTime();
		DataSender.init(this.service.context);
		boolean success= DataSender.sendPerfData(CommonUtils.encrypt(baseData,key),
				CommonUtils.encrypt(this.service.runData,key), CommonUtils.encrypt(this.service.perfData,key),
				CommonUtils.encrypt(this.service.httpData,key), CommonUtils.encrypt(this.service.timeData,key),
				this.service.getSendParams(), CommonUtils.createKey(key));
		if(!success){
			// Unlike the single-payload tasks, keeping the data for resend is left to the service,
			// which receives only the key.
			this.service.savePerfDataForResend(key);
		}
		StatisticsLog.logDebugMessage("--deletesaveddata-run,perf,http,time_data-");
		this.service.savedDataStore.delete("run_data");
		this.service.savedDataStore.delete("perf_data");
		this.service.savedDataStore.delete("http_data");
		this.service.savedDataStore.delete("time_data");
	}

	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41454, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return "perf_data".hashCode();
	}
}
