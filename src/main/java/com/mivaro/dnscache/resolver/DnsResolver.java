/*
 * Resolves a hostname through one shared HttpLookup, an HttpDnsLookup created at class load. A
 * non-null response is stamped with the current network id from NetworkType, and a null lookup
 * result passes through.
 */
package com.mivaro.dnscache.resolver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.model.DnsResponse;
import com.mivaro.dnscache.net.networktype.NetworkType;
import com.mivaro.dnscache.resolver.http.HttpDnsLookup;

public final class DnsResolver implements HttpDnsService {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Public and static, so replacing it changes the lookup for every instance.
	 */
	public static HttpLookup httpLookup;
	
	static {
		httpLookup = new HttpDnsLookup();
	}

	@Override
	public final DnsResponse resolve(String hostname) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostname}, this, changeQuickRedirect, false, 607, new Class[]{String.class}, DnsResponse.class);
		if (proxyResult.isSupported) {
			return (DnsResponse) proxyResult.result;
		}
		DnsResponse httpDnsResponse = httpLookup.resolve(hostname);
		if (httpDnsResponse != null) {
			httpDnsResponse.networkId = (NetworkType.getInstance().getNetworkId());
			return httpDnsResponse;
		}
		return null;
	}
}
