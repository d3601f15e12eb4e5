/*
 * Resolves one hostname through an HTTP DNS server. It first resolves the name locally: with local
 * addresses the URL is the first prefix plus hostname plus those IPs, otherwise the second prefix
 * plus hostname. The reply is read as a bare JSON array without local IPs, or as an object with a
 * status and an array with them. The first record passing the type check becomes the DnsResponse.
 * When status is 1 the domain is reported to HttpDnsManager with a key built from server and
 * client IPs. Exceptions are logged and give null.
 */
package com.mivaro.dnscache.resolver.http;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.model.DnsResponse;
import com.mivaro.dnscache.net.HttpHelper;
import com.mivaro.dnscache.net.networktype.NetworkType;
import com.mivaro.dnscache.resolver.HttpLookup;
import com.mivaro.dnscache.resolver.StartupTask;
import com.mivaro.dnscache.util.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpDnsLookup implements HttpLookup {

	private HttpHelper httpHelper = new HttpHelper();
	
	@Override
	public final DnsResponse resolve(String hostname) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostname}, this, changeQuickRedirect, false, 606, new Class[]{String.class}, DnsResponse.class);
		if (proxyResult.isSupported) {
			return (DnsResponse) proxyResult.result;
		}
		// Needs at least two prefixes; with exactly one, get(1) throws IndexOutOfBoundsException,
		// which is outside the try below and reaches the caller.
		if (StartupTask.prefixes.size() == 0) {
			return null;
		}
		String prefixWithIps = (String) StartupTask.prefixes.get(0);
		String prefixWithoutIps = (String) StartupTask.prefixes.get(1);

		try {
			// 拼接请求url，需要本地解析出的ip
			StringBuffer requestBuffer = new StringBuffer();
			ArrayList<String> clientIps = new ArrayList<String>();
			ArrayList<String> serverIps = new ArrayList<String>();
			InetAddress[] addresses = null;
			// A failed local lookup leaves addresses null, which selects the request form without
			// client IPs.
			try {
				addresses = InetAddress.getAllByName(hostname);
			} catch (UnknownHostException e) {
				// Local resolution failed: the server is asked without client IPs below.
			}
			if (addresses == null || addresses.length <= 0) {
				requestBuffer.append(prefixWithoutIps);
				requestBuffer.append(hostname);
			} else {
				requestBuffer.append(prefixWithIps);
				requestBuffer.append(hostname);
				requestBuffer.append("");
				for (int i=0; i<addresses.length; i++) {
					clientIps.add(addresses[i].getHostAddress());
				}
				// Appends each client IP in order; the last one is appended through str.
				for (int i=0; i<clientIps.size(); i++) {
					String str = "";
					if (i == clientIps.size() - 1) {
						str = clientIps.get(i);
					} else {
						requestBuffer.append(clientIps.get(i));
					}
					requestBuffer.append(str);
				}
			}
			String request = requestBuffer.toString();
			HashMap<String, String> params = null;
			params = "".equals("") ? null : new HashMap<String, String>();
			if (params != null) {
				params.put("host", "");
			}

			String result = HttpHelper.request(request, params);

			// A null or empty reply returns null without reporting the domain.
			if (!TextUtils.isEmpty(result)) {
				int status = 1;
				JSONArray aRecArray = null;
				// The reply format is chosen by whether client IPs were sent; the bare-array form
				// keeps status at 1.
				if (clientIps.size() == 0 || clientIps == null) {
					aRecArray = new JSONArray(result);
				} else {
					JSONObject jsonObj = new JSONObject(result);
					Object statusObj = jsonObj.get("status");
					// A status that is not an Integer throws ClassCastException, which is caught
					// below and gives null.
					status = Integer.valueOf(((Integer) statusObj).intValue());
					String ips = jsonObj.getString("");
					aRecArray = new JSONArray(ips);
				}

				DnsResponse httpDnsResponse = null;
				// Only the first matching record is used; if none match the result stays null, yet
				// with status 1 the domain is still reported with an empty server IP list.
				for (int i = 0; i < aRecArray.length(); i++) {
					JSONObject dnsObj = aRecArray.getJSONObject(i);
					Object typeObj = dnsObj.get("type");
					if (!typeObj.equals("")) {
						continue;
					}

					httpDnsResponse = new DnsResponse();
					httpDnsResponse.domain = hostname;
					httpDnsResponse.deviceIp = NetworkType.getInstance().getNetworkState()
							.getIp();
					httpDnsResponse.deviceNetworkId = NetworkType.getInstance()
							.getNetworkId();
					Object ttlObj = dnsObj.get("ttl");
					// The ttl is kept as a string; the cache's convert parses it back to an int.
					httpDnsResponse.ttl = (Integer) ttlObj + "";

					JSONArray ipArray = dnsObj.getJSONArray("");
					httpDnsResponse.ips = new DnsResponse.IpEntry[ipArray
							.length()];
					for (int j = 0; j < httpDnsResponse.ips.length; j++) {
						httpDnsResponse.ips[j] = new DnsResponse.IpEntry();
						httpDnsResponse.ips[j].ip = ((String) ipArray.opt(j));
						serverIps.add((String) ipArray.opt(j));
					}

					break;
				}
				
				if (status == 1) {
					// The report key combines the hostname with the server's IPs and the locally
					// resolved IPs.
					HttpDnsManager.reportDomain(hostname, HttpDnsManager.buildCacheKey(hostname, serverIps, clientIps));
				}
				return httpDnsResponse;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Parse and network errors fall through to return null.
			DnsUtils.log("DNSCache", new StringBuilder()
					.append("requestDns--exception:")
					.append(e)
					.toString());
		}
		return null;
	}
	public static ChangeQuickRedirect changeQuickRedirect;
}
