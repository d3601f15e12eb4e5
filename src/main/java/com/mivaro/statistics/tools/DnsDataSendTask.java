/*
 * Sends the service's DNS data in the background: the base data and dnsData are encrypted with a
 * key taken from the current time and passed, with the send parameters and the key derived by
 * createKey, to DataSender.sendDnsData. On failure the unencrypted dnsData is queued as
 * "sendQueuedns" with the same key string. The saved dns_data entry is deleted after the attempt,
 * successful or not.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;

public final class DnsDataSendTask implements Runnable {

	public static ChangeQuickRedirect changeQuickRedirect;
	final StatisticsService service;

	DnsDataSendTask(StatisticsService service) {
		super();
		this.service=service;
	}

	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41457, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String baseData=this.service.getBaseData();
		String key=CommonUtils.currentTime();
		DataSender.init(this.service.context);
		boolean success=DataSender.sendDnsData(CommonUtils.encrypt(baseData,key),
				CommonUtils.encrypt(this.service.dnsData,key),this.service.getSendParams(),
				CommonUtils.createKey(key));
		if(!success){
			this.service.saveToSendQueue(this.service.dnsData, "sendQueuedns", key);
		}
		StatisticsLog.logDebugMessage( "--deletesaveddata-dns_data-");
		this.service.savedDataStore.delete("dns_data");
	}

	public final int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41458, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// All instances share this hash.
		return "dns_data".hashCode();
	}
}
