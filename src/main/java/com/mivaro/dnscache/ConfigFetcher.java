/*
 * Fetches the HTTP DNS configuration on its own thread and applies it to shared static state,
 * holding DnsConfig.lock for the whole fetch. run posts a one-element JSON list built from
 * DnsConfig.appId to DnsConfig.configUrl. On HTTP 200 it parses the first entry of the "HttpDns"
 * list, copies its domains into DnsConfig.domains and its start flag into
 * HttpDnsManager.isTimerEnabled. When the flag is set, it preloads those domains on the first run
 * and starts the refresh timer off mobile networks. Every failure is only logged.
 */
package com.mivaro.dnscache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.dnscache.model.MAAConfigReqeust;
import com.mivaro.dnscache.net.networktype.NetworkType;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.JsonUtils;
import com.mivaro.dnscache.util.NetworkUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * MAA 配置拉取
 */
public final class ConfigFetcher extends Thread {
	/**
	 * When PatchProxy.proxy reports the call as handled through this field, run returns before
	 * doing any of its own work.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final Context context;

	ConfigFetcher(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 616, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Serializes this fetch with any other code holding the same lock; the early returns below
		// release it.
		synchronized (DnsConfig.lock) {
			NetworkType.NetworkState networkType = NetworkType.getInstance().getNetworkState();
			try {
				// Network type -1 or 0 ends the thread without sending a request.
				if (networkType.getType() == -1 || networkType.getType() == 0)
					return;
				HttpClient client = new DefaultHttpClient();
				// Both connect and read time out after 20000 ms, so a stalled server holds the
				// lock at most that long per phase.
				client.getParams().setParameter("http.connection.timeout", (Integer) 20000);
				client.getParams().setParameter("http.socket.timeout", (Integer) 20000);
				HttpPost httpPost = new HttpPost(DnsConfig.configUrl);

				MAAConfigReqeust request = new MAAConfigReqeust(DnsConfig.appId);
				DnsUtils.log("getconfig","request :" + JsonUtils.toJson(Arrays.asList(request)));
				httpPost.setEntity(new StringEntity(JsonUtils.toJson(Arrays.asList(request))));
				HttpResponse httpResponse = client.execute(httpPost);
				int iCode = httpResponse.getStatusLine().getStatusCode();
				if (iCode == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(httpResponse.getEntity());
					DnsUtils.log("getconfig", "maa config response =" + result);
					JSONObject jsonResult = new JSONObject(result);
					// The "HttpDns" value is itself a JSON string that is parsed into a list, and
					// only its first map is used.
					List<Map<String, Object>> list = JsonUtils.parseList(jsonResult.getString("HttpDns"));
					if(list != null && list.size() > 0) {
						Map<String, Object> configMap = list.get(0);
						if (configMap != null) {
							// A missing key or a value of another type throws here and lands in
							// the catch, so DnsConfig.domains keeps its old value.
							boolean httpDnsStart = (Boolean)configMap.get("HttpDnsStart");
							String[] httpDnsDomain = (String[])configMap.get("HttpDnsDomain");
							DnsConfig.domains = Arrays.asList(httpDnsDomain);
							HttpDnsManager.isTimerEnabled = httpDnsStart;
							// Clearing isFirstRun after the preload means later fetches refresh
							// settings without preloading again.
							if (httpDnsStart && DnsConfig.isFirstRun) {
								HttpDnsManager.getInstance().preload(httpDnsDomain);
								DnsConfig.isFirstRun = false;
							}
							if (httpDnsStart && !NetworkUtils2.isMobileNetwork(context))
								HttpDnsManager.getInstance().startTimer();
						}
					}
				} else
					DnsUtils.log("getconfig", "getMAAConfig errorCode =" + iCode);
			} catch (Exception e) {
				// Exceptions end the thread quietly, and no state is rolled back.
				DnsUtils.log("getconfig", e.toString());
			}
		}
	}
}
