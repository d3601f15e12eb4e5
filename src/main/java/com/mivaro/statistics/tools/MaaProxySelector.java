/*
 * Proxy selector that sends chosen plain-http requests through the MAA proxy. For an http URI it
 * rebuilds a URL from scheme, host and path, asks SNInstrumentation.shouldUseMaaProxy whether it
 * qualifies against the HttpInfoManager white list, and if so returns a single HTTP proxy at
 * MAAGlobal.getProxy() and PROXY_PORT. Any other scheme, a negative answer or any exception falls
 * through to the system default selector.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.tools.httpinfo.HttpInfoManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public final class MaaProxySelector extends ProxySelector {
	public static ChangeQuickRedirect changeQuickRedirect;

	MaaProxySelector() {
		// empty
	}

	@Override
	public final List<Proxy> select(URI uri) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { uri }, this, changeQuickRedirect, false, 41432,
				new Class[] { URI.class }, List.class);
		if (result.isSupported) {
			return (List<Proxy>) result.result;
		}
		StatisticsLog.logDebugMessage("okhttp3 selfProxySelector: uri = " + uri);

		if (uri == null) {
			throw new IllegalArgumentException("uri == null");
		}
		String scheme = uri.getScheme();
		if (scheme == null) {
			throw new IllegalArgumentException("scheme == null");
		}
		try {
			if ("http".equalsIgnoreCase(scheme)) {
				String url = scheme + "://" + uri.getHost();
				if (uri.getPath() != null) {
					url += uri.getPath();
				}
				URL furl = new URL(url);

				if (SNInstrumentation.shouldUseMaaProxy(furl,
						HttpInfoManager.isDisabled() ? null : HttpInfoManager.getInstance().getWhiteList())) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(MAAGlobal.getProxy(), MAAGlobal.PROXY_PORT));
					StatisticsLog.logDebugMessage(
							"okhttp3 use maa, uri = " + uri + ", proxy = " + MAAGlobal.PROXY_PORT);
					return Collections.singletonList(proxy);
				}
			}
		} catch (Exception e) {
			// fall back to the default selector
		}

		return ProxySelector.getDefault().select(uri);
	}

	@Override
	public final void connectFailed(URI uri, SocketAddress address, IOException ioException) {
		if (PatchProxy.proxy(new Object[] { uri, address, ioException }, this, changeQuickRedirect, false, 41433,
				new Class[] { URI.class, SocketAddress.class, IOException.class }, Void.TYPE).isSupported) {
			return;
		}
		// Only checks its arguments; a failed connection is not recorded.
		if (uri == null || address == null || ioException == null) {
			throw new IllegalArgumentException();
		}
	}
}
