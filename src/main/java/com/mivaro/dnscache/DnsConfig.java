/*
 * Holds the HTTP DNS settings as statics and applies them. init fills a ConfigData with two server
 * URLs built from serverHost, a refresh interval, a connect timeout and a TTL. It pushes those
 * values into HttpDnsManager, DefaultPingProber, MemoryCache2 and ServerList, then calls
 * fetchConfig. fetchConfig starts a ConfigFetcher only when HTTP DNS is on and configUrl is
 * non-empty. HttpDnsManager reads domains and domainCounts from here.
 */
package com.mivaro.dnscache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.dnscache.cache.MemoryCache2;
import com.mivaro.dnscache.resolver.ServerList;
import com.mivaro.dnscache.speedtest.DefaultPingProber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/********************************************************************************
 * @purpose httpdns配置信息
 ********************************************************************************/
public final class DnsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values are kept as strings and parsed with Integer.valueOf when applied; a non-numeric value
     * throws NumberFormatException, which init catches, so every step after the failed parse is
     * skipped.
     */
    public final static class ConfigData {
        public ArrayList serverUrls = new ArrayList();
        public String connectTimeout = "";
        public String refreshInterval = "";
        public String ttl = "";
        public ArrayList fallbackIps = new ArrayList();
    }

    /**
     * 初始化config
     *
     * @param context 上下文
     * @param id      sdk id
     */
    public static void init(Context context, String id) {
        // When the Robust patch proxy reports a patch for this method, the patch runs and the body
        // below is skipped; the same guard recurs throughout these files.
        if (PatchProxy.proxy(new Object[]{context, id}, null, changeQuickRedirect, true, 610,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        appId = id;
        try {
            final ConfigData data = new ConfigData();
            data.serverUrls.add("http://" + serverHost + "/validation/id/YOUR_APP_ID/name/");
            data.serverUrls.add("http://" + serverHost + "/id/YOUR_APP_ID/name/");
            // HttpDnsManager copies refreshIntervalMs into its final refreshPeriod when the
            // singleton is constructed, so this interval only reaches the timer if init runs
            // before the first getInstance call.
            data.refreshInterval = "60000";
            data.connectTimeout = "60000";
            data.ttl = "60";
            //更新HttpDnsManager配置
            HttpDnsManager.refreshIntervalMs = Integer.valueOf(data.refreshInterval);
            //更新ping默认超时时间
            DefaultPingProber.timeout = Integer.valueOf(data.connectTimeout).intValue();
            //更新ttl
            MemoryCache2.expireSeconds = Integer.valueOf(data.ttl);
            //更新远程httpdns IP服务器地址
            ServerList.urls.clear();
            // Clearing first means a repeated init replaces the server URLs instead of appending
            // duplicates.
            ServerList.urls.addAll(data.serverUrls);
            //是否动态获取配置
            fetchConfig(context);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取config
     *
     * @param context
     */
    public static void fetchConfig(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 611, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (HttpDnsManager.isHttpDnsOn) {
            if ((configUrl != null) && (!configUrl.equals(""))) {
                new ConfigFetcher(context).start();
            }
        }
    }

    public static boolean isEnabled = false;
    /**
     * HttpDns 服务器地址（host:port），由环境设置指定
     */
    public static String serverHost = "203.0.113.8:41419";
    /**
     * Starts as null and must be set before HttpDnsManager.resolve, its refresh timer or
     * onNetworkChanged read it; resolve and the timer catch the resulting exception, and resolve
     * then returns null.
     */
    public static List<String> domains;
    static String appId;
    /**
     * 动态获取配置
     */
    public static String configUrl = "http://fastcfg.example/maa/getConfigByAreaAll.do";
    static boolean isFirstRun = true;
    static Object lock = new Object();
    /**
     * Per-host report counter for HttpDnsManager.reportDomain; onAppResume clears it so hosts are
     * reported again.
     */
    public static ConcurrentHashMap domainCounts = new ConcurrentHashMap();
}
