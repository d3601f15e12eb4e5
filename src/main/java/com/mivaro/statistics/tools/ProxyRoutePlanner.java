/*
 * Route planner for Apache HttpClient that can send plain-http requests through the MAA proxy.
 * determineRoute takes a forced route if there is one; otherwise it reads the request's
 * default-proxy parameter and passes it to resolveProxy, which may swap in the MAA proxy, and only
 * a still-null result goes to the inherited determineProxy. resolveProxy also marks the
 * HttpInformationEntry with whether the fast path was taken.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.http.HttpOptimizer;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;

public final class ProxyRoutePlanner extends ProxySelectorRoutePlanner {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String tag = "SNProxySelectorRoutePlanner";
	private HttpInformationEntry infoEntry;
	private HttpRequest request;

	public ProxyRoutePlanner(SchemeRegistry schreg, HttpInformationEntry entry, HttpRequest request) {
		super(schreg, null);
		this.infoEntry = entry;
		this.request = request;
	}

	public final HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
			throws HttpException {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { target, request, context }, this,
				changeQuickRedirect, false, 41434,
				new Class[] { HttpHost.class, HttpRequest.class, HttpContext.class }, HttpRoute.class);
		if (result.isSupported) {
			return (HttpRoute) result.result;
		}
		if (request == null) {
			throw new IllegalStateException("Request must not be null.");
		}
		// If we have a forced route, we can do without a target.
		HttpRoute route = ConnRouteParams.getForcedRoute(request.getParams());
		if (route != null) {
			return route;
		}
		// If we get here, there is no forced route.
		// So we need a target to compute a route.
		if (target == null) {
			throw new IllegalStateException("Target host must not be null.");
		}

		InetAddress local = ConnRouteParams.getLocalAddress(request.getParams());
		// The parameter may be absent (null) or NO_HOST; both let resolveProxy try the MAA proxy.
		HttpHost proxy = (HttpHost) request.getParams().getParameter("http.route.default-proxy");
		proxy = resolveProxy(target, request, proxy);

		if (proxy == null) {
			proxy = determineProxy(target, request, context);
		} else if (ConnRouteParams.NO_HOST.equals(proxy)) {
			proxy = null;
		}
		// Layered schemes such as https give a secure route; a scheme name not in the registry
		// makes getScheme throw IllegalStateException.
		final boolean secure = schemeRegistry.getScheme(target.getSchemeName()).isLayered();
		if (proxy == null) {
			route = new HttpRoute(target, local, secure);
		} else {
			route = new HttpRoute(target, local, proxy, secure);
		}
		return route;
	}

	private HttpHost resolveProxy(HttpHost target, HttpRequest request, HttpHost proxy) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { target, request, proxy }, this,
				changeQuickRedirect, false, 41435,
				new Class[] { HttpHost.class, HttpRequest.class, HttpHost.class }, HttpHost.class);
		if (result.isSupported) {
			return (HttpHost) result.result;
		}
		// An explicit proxy other than NO_HOST is returned untouched.
		if (proxy == null || ConnRouteParams.NO_HOST.equals(proxy)) {
			if ("http".equals(target.getSchemeName()) && MAAGlobal.isMAA_START_PROXY) {
				if (target != null && request != null) {
					URL urlObject = null;
					try {
						String hostUri = target.toURI();
						String requestUri = request.getRequestLine().getUri();
						URL hostUrl = new URL(hostUri);
						URI requestPath = new URI(requestUri);
						// host part plus request path, without the query
						urlObject = new URL(hostUrl.getProtocol() + "://" + hostUrl.getAuthority()
								+ requestPath.getPath());
					} catch (MalformedURLException e1) {
						urlObject = null;
					} catch (URISyntaxException e1) {
						urlObject = null;
					}
					// If the URL cannot be built, the incoming value (null or NO_HOST) is returned
					// as it is.
					if (urlObject == null) {
						return proxy;
					}
					String hostname = target.getHostName();
					if (MAAGlobal.MAA_STATUS != MAAGlobal.maa_status.CLOSE) {
						// Passes when the host name is white-listed, when filtering is off, or
						// when the path URL is white-listed; with isMAAFilter true and neither the
						// URL nor the host listed, nothing changes.
						if ((!MAAGlobal.whiteList.contains(urlObject.toString())
								&& MAAGlobal.isMAAFilter) == false
								|| MAAGlobal.whiteList.contains(hostname)) {
							boolean isFast = HttpOptimizer.isFastestDNSOpen(urlObject);
							if (isFast) {
								// The fast-DNS check alone decides whether the MAA proxy replaces
								// the incoming value.
								proxy = new HttpHost(MAAGlobal.getProxy(), MAAGlobal.PROXY_PORT);
							}
							// The entry is marked WHITE_FAST or WHITE_NFAST for every request that
							// reached the check, proxied or not.
							if (infoEntry != null) {
								if (isFast)
									infoEntry.setMaaFast(MAAGlobal.WHITE_FAST);
								else
									infoEntry.setMaaFast(MAAGlobal.WHITE_NFAST);
							}
						}
					}
				}
			}
		}
		return proxy;
	}
}
