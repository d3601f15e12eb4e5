/*
 * Serves as the SDK's resolver. init prepares network helpers, configuration and an optional
 * reflective statistics hook, and getInstance lazily builds one manager. That manager wires a
 * memory cache, a resolver over it, an IP sorter, an HTTP DNS client and a ping prober. resolve
 * answers a URL through domainResolver, drops records whose rtt is "9999" and maps the sorted IPs
 * to DomainInfo targets. preload, the refresh timer and onNetworkChanged all refresh through
 * scheduleUpdate, which keeps one PendingTask per domain in pendingUpdates and runs a
 * DnsUpdateTask on a new thread.
 */
package com.mivaro.dnscache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.cache.CacheStore;
import com.mivaro.dnscache.cache.MemoryCache2;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.model.DnsResult;
import com.mivaro.dnscache.net.networktype.NetworkStateReceiver;
import com.mivaro.dnscache.net.networktype.NetworkType;
import com.mivaro.dnscache.query.DomainResolver;
import com.mivaro.dnscache.query.LocalDomainResolver;
import com.mivaro.dnscache.resolver.DnsResolver;
import com.mivaro.dnscache.resolver.HttpDnsService;
import com.mivaro.dnscache.sort.DefaultIpSorter;
import com.mivaro.dnscache.sort.IpSorter;
import com.mivaro.dnscache.speedtest.DefaultPingProber;
import com.mivaro.dnscache.speedtest.PingProber;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.NetworkUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/********************************************************************************
 * @purpose 域名解析入口，单例
 * @usage 引用SNDnsProcessor
 ********************************************************************************/
public final class HttpDnsManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheStore dnsCache = null;
    public DomainResolver domainResolver = null;
    public IpSorter ipSorter = null;
    public HttpDnsService httpDnsClient = null;
    public PingProber pingProber = null;

    /**
     * Copied once at construction, so later changes to refreshIntervalMs do not reach a started or
     * restarted timer.
     */
    public final int refreshPeriod = refreshIntervalMs;

    /**
     * Starts true so the first onAppResume clears report counts and fetches config; PauseCheckTask
     * sets it back to true once the app is found in the background.
     */
    boolean _paused = true;

    //SNDnsProcessor调用，初始化配置、网络监听并查找云迹接口
    public static void init(Context context, String appkey, boolean isHttpDnsOn) {
        if (PatchProxy.proxy(new Object[]{context, appkey, new Byte(isHttpDnsOn ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 583, new Class[]{Context.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null context is rejected before any static state changes; failures later in setup are
        // only logged.
        if (context == null) {
            throw new RuntimeException("DNSCache Init; context can not be null!!!");
        }
        //是否开启httpdns
        HttpDnsManager.isHttpDnsOn = isHttpDnsOn;
        //保存上下文
        appContext = context.getApplicationContext();
        // Only the application context is kept, so an activity passed in is not held by these
        // statics.
        try {
            //network初始化
            NetworkType.init(appContext);
            //NetworkUtils2初始化
            NetworkUtils2.init(appContext);
            //config初始化: its fetch thread reads the network state, so it starts after the two above
            DnsConfig.init(appContext, appkey);
            //网络状态广播注册
            NetworkStateReceiver.register(appContext);
        } catch (Exception e) {
            String strError = e.toString();
            DnsUtils.log("DNSCache", strError);
        }

        //如果没有接入云迹，不做处理
        String exceptionMessage = "NoSuchMethodException";
        // If the class lookup fails, statisticsClass stays null; if only the method lookup fails,
        // setCustomDataMethod stays null. In both cases reportDomain returns without reporting.
        try {
            statisticsClass = Class.forName("com.mivaro.statistics.CloudytraceStatisticsProcessor");
            setCustomDataMethod = statisticsClass.getMethod("setCustomData", new Class[]{String.class, String.class, Object.class, Boolean.TYPE});
        } catch (ClassNotFoundException e) {
            exceptionMessage = "ClassNotFoundException";
            Log.e(TAG, exceptionMessage);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, exceptionMessage); //exceptionMessage不变
        } catch (Exception e) {
            Log.e(TAG, "调用云迹接口上传出错" + e);
        }
        Log.d(TAG, "SNHTTPDNS version:v1.7.0");
    }

    /**
     * 取消定时器离开程序
     */
    public final void onAppPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 595, new Class[0], void.class).isSupported) {
            return;
        }
        // The decision is deferred 1500 ms and runs on the main looper in PauseCheckTask, which
        // only pauses if the app is then in the background, so a brief switch away does not count
        // as a pause.
        new Handler(appContext.getMainLooper()).postDelayed(new PauseCheckTask(this), 1500L);
    }

    /**
     * 回到程序,启动定时器
     */
    public final void onAppResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 594, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // Only the first resume after a pause does work: clearing domainCounts lets
            // reportDomain report each host again, and configuration is fetched anew.
            if (_paused) {
                _paused = false;

                // 清空上传记录
                DnsConfig.domainCounts.clear();
                DnsConfig.fetchConfig(appContext);
            }
        } catch (Exception e) {
            DnsUtils.log("DNSCache", "--onResume--Runnable--exception");
        }
    }

    /**
     * 预解析域名
     */
    public final void preload(String[] domains) {
        if (PatchProxy.proxy(new Object[]{domains}, this, changeQuickRedirect, false, 584,
                new Class[]{String[].class}, void.class).isSupported) {
            return;
        }
        // Each domain is refreshed through HTTP DNS, subject to the 60 s pending rule in
        // scheduleUpdate; a null array throws.
        for (String host : domains) {
            scheduleUpdate(host, true);
        }
    }

    /**
     * 域名解析
     *
     * @param url
     * @return
     */
    public final DomainInfo[] resolve(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 585,
                new Class[]{String.class}, DomainInfo[].class);
        if (patchResult.isSupported) {
            return (DomainInfo[]) patchResult.result;
        }
        try {
            // Both switches must be on, and any exception below ends in the final return null, so
            // callers get null rather than an error.
            if (isHttpDnsOn && isTimerEnabled) {
                Uri uri = Uri.parse(url);

                //不解析HTTPS
                boolean isHttps = false;
                String protocal = uri.getScheme();
                if (protocal != null && protocal.equalsIgnoreCase("https"))
                    isHttps = true;

                // Only non-HTTPS URLs go further; a URL without a scheme counts as non-HTTPS.
                if (isHttps) {
                    return null;
                } else {
                    //获取解析的实际域名
                    String host = DnsUtils.getHost(url);
                    if (host != null) {
                        if (TextUtils.isEmpty(host)) {
                            return null;
                        } else {
                            //非指定域名不解析直接返回空
                            if (!(DnsConfig.domains.contains(host))) {
                                // Only hosts listed in DnsConfig.domains are answered.
                                return null;
                            }

                            //读取当前网络类型，结果未使用
                            String.valueOf(NetworkType.getInstance().getNetworkType());
                            //httpdns域名解析
                            DnsResult result = this.domainResolver.resolve(host);
                            // 2. 判断ip是否合法
                            if ((result != null) && (result.records != null)) {
                                if (result.records.size() == 0) {
                                    return null;
                                }

                                // 3. judge ping 应用场景，选择connect 时间短的IP地址
                                ArrayList<DnsRecord> records = result.records;
                                ArrayList<DnsRecord> result2 = null;
                                //过滤ping时间异常的IP
                                if (records != null && records.size() != 0) {
                                    // Records whose rtt is the string 9999, which updateLatency
                                    // writes for a failed ping, are left out. Example: rtts 35,
                                    // 9999 and 80 keep two records for ipSorter; if all are 9999,
                                    // the method returns null.
                                    result2 = new ArrayList<DnsRecord>();
                                    for (DnsRecord record : records) {
                                        if (!"9999".equals(record.rtt))
                                            result2.add(record);
                                    }
                                }
                                if (result2 != null) {
                                    if (result2.size() == 0) {
                                        return null;
                                    }

                                    //过滤之后进行ip排序，输出ip
                                    String[] ips = this.ipSorter.getSortedIps(result2);
                                    if (ips != null) {
                                        if (ips.length == 0) {
                                            return null;
                                        }
                                        // Each sorted IP becomes one DomainInfo whose url carries
                                        // that IP in place of host.
                                        return DomainInfo.fromIps(ips, url, host);
                                    }
                                }
                            }
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * cache key
     *
     * @param host     域名
     * @param httpdnsList
     * @param localdnsList
     * @return
     */
    public static String buildCacheKey(String host, ArrayList<String> httpdnsList, ArrayList<String> localdnsList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, httpdnsList, localdnsList}, null,
                changeQuickRedirect, true, 592, new Class[]{String.class, ArrayList.class, ArrayList.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds host, then _httpdns_ and the first list joined by commas, then _localdns_ and the
        // second list. Example: host h with lists [a, b] and [c] gives h_httpdns_a,b_localdns_c.
        // After a non-empty list, each delete strips the trailing comma.
        StringBuffer buffer = new StringBuffer();
        buffer.append(host);

        buffer.append("_httpdns_");
        for (int i = 0; i < httpdnsList.size(); i++) {
            buffer.append(httpdnsList.get(i));
            buffer.append(",");
        }
        buffer.delete(buffer.length() - 1, buffer.length());

        buffer.append("_localdns_");
        for (int i = 0; i < localdnsList.size(); i++) {
            buffer.append(localdnsList.get(i));
            buffer.append(",");
        }
        buffer.delete(buffer.length() - 1, buffer.length());

        return buffer.toString();
    }

    /**
     * 拷贝DnsResult
     *
     * @param dns
     * @return DnsResult
     */
    public static DnsResult copyDnsResult(DnsResult dns) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dns}, null, changeQuickRedirect, true, 590,
                new Class[]{DnsResult.class}, DnsResult.class);
        if (result.isSupported) {
            return (DnsResult) result.result;
        }
        // A new DnsResult and a new DnsRecord per record are built, so callers can change rtt
        // values or record order without altering the source list; dns with null records throws.
        DnsResult copyDns = new DnsResult();
        copyDns.domain = dns.domain;
        copyDns.ttl = dns.ttl;
        copyDns.updateTime = dns.updateTime;
        copyDns.networkType = dns.networkType;
        ArrayList<DnsRecord> copyRecords = new ArrayList<DnsRecord>();
        for (DnsRecord record : (ArrayList<DnsRecord>) dns.records) {
            DnsRecord copyRecord = new DnsRecord();
            copyRecord.ttl = record.ttl;
            copyRecord.ip = record.ip;
            copyRecord.rtt = record.rtt;
            copyRecords.add(copyRecord);
        }
        copyDns.records = copyRecords;
        return copyDns;
    }

    /**
     * 对每个IP测速，测速失败记为9999，然后重新排序
     *
     * @param result
     */
    public final void updateLatency(DnsResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 589,
                new Class[]{DnsResult.class}, void.class).isSupported) {
            return;
        }
        if (result != null && result.records != null) {
            if (result.records.size() == 0) {
                return;
            }
            // Pings run one after another on the calling thread, so the call lasts as long as all
            // pings together. Example: probe results 40, -1 and 120 are stored as the strings 40,
            // 9999 and 120 before ipSorter.sort runs.
            for (DnsRecord record : (ArrayList<DnsRecord>) result.records) {
                int rtt = this.pingProber.ping(record.ip);
                if (rtt < 0) {
                    rtt = 9999;
                }
                record.rtt = String.valueOf(rtt);
            }
            this.ipSorter.sort(result.records);
        }
    }

    /**
     * 域名和是否httpdns封装成一个Task，缓冲至map中，并启动线程执行Task
     *
     * @param domain
     * @param useHttpDns
     */
    private void scheduleUpdate(String domain, Boolean useHttpDns) {
        if (PatchProxy.proxy(new Object[]{domain, useHttpDns}, this, changeQuickRedirect, false, 586,
                new Class[]{String.class, Boolean.class}, void.class).isSupported) {
            return;
        }
        //从缓冲中获取task，满足同一时间同一域名，仅更新一次
        PendingTask task = (PendingTask) pendingUpdates.get(domain);
        // At most one PendingTask is kept per domain. With none, one is created, stored and run.
        // With one, the stored task is run again only if it was created more than 60000 ms ago,
        // and this call's useHttpDns is ignored in favour of the stored task's flag.
        if (task == null) {
            task = new PendingTask(new DnsUpdateTask(this, useHttpDns, domain));
            pendingUpdates.put(domain, task);
            //启动线程或调用run
            task.execute();
        } else {
            // timestamp is set only at creation. Example: an entry created at t=0 ignores a call
            // at t=30 s but reruns on a call at t=61 s, and on each later call until DnsUpdateTask
            // removes the entry.
            long timeDiff = System.currentTimeMillis() - task.timestamp;
            if (timeDiff > 60000L) {
                //启动线程或调用run
                task.execute();
            }
        }
    }

    /**
     * 更新定时器
     */
    private boolean isTimerRunning = false;
    private Timer timer = null;
    private HttpDnsTimerTask timerTask = null;

    public final void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 587, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // isTimerRunning prevents scheduling twice; the timer starts only while both HTTP DNS
            // and the timer switch are on.
            if (isTimerRunning == false) {
                if (isHttpDnsOn && isTimerEnabled) {
                    DnsUtils.log("DNSCache", "startTimer");
                    isTimerRunning = true;
                    //创建定时器
                    if (timer == null)
                        timer = new Timer();
                    //定义定时器任务
                    if (timerTask == null)
                        timerTask = new HttpDnsTimerTask();
                    //定时器启动
                    if (timer != null && timerTask != null) {
                        // The first tick is immediate, then one follows every refreshPeriod.
                        timer.schedule(timerTask, 0, refreshPeriod);
                    }
                }
            }
        } catch (Exception e) {
            DnsUtils.log("DNSCache", "HttpDnsTimerTask--startTimer");
        }
    }

    public final void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 588, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (isTimerRunning) {
                DnsUtils.log("DNSCache", "stopTimer");
                if (timer != null) {
                    // A cancelled Timer or TimerTask cannot be scheduled again, so both are
                    // dropped here and startTimer creates fresh ones.
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                isTimerRunning = false;
            }
        } catch (Exception e) {
            DnsUtils.log("DNSCache", "HttpDnsTimerTask--stopTimer");
        }
    }

    private final class HttpDnsTimerTask extends TimerTask {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * The action to be performed by this timer task.
         */
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], void.class).isSupported) {
                return;
            }
            try {
                // The switches are rechecked on every tick, so turning either off stops the work
                // even while the Timer keeps firing.
                if (isHttpDnsOn != false && isTimerEnabled) {
                    NetworkType.NetworkState netStateObj = NetworkType.getInstance().getNetworkState();
                    if (netStateObj.getType() == -1) {
                        return;
                    }
                    if (netStateObj.getType() == 0) {
                        return;
                    }
                    DnsUtils.log("DNSCache", "HttpDnsTimerTask--run");
                    ArrayList<DnsResult> results;
                    boolean isHttpDnsIp;
                    boolean mightExpired;
                    results = HttpDnsManager.this.dnsCache.getAll();
                    for (String host : DnsConfig.domains) {
                        isHttpDnsIp = false;
                        mightExpired = false;
                        DnsResult result = HttpDnsManager.this.dnsCache.getRaw(host);
                        // For each configured domain, a missing cache entry or one found in
                        // getAll's list triggers an HTTP DNS refresh. Any other cached entry is
                        // re-pinged from the cache (useHttpDns false) only when isRefreshEnabled,
                        // and is otherwise left alone.
                        if (result == null) {
                            mightExpired = true;
                            isHttpDnsIp = true;
                        } else {
                            if (results != null && results.size() != 0 && results.contains(result)) {
                                mightExpired = true;
                                isHttpDnsIp = true;
                            } else if (HttpDnsManager.isRefreshEnabled) {
                                mightExpired = true;
                                isHttpDnsIp = false;
                            }
                        }
                        if (mightExpired)
                            scheduleUpdate(host, isHttpDnsIp);
                    }
                }
            } catch (Exception e) {
                DnsUtils.log("DNSCache", "HttpDnsTimerTask--exception");
            }
        }

        private HttpDnsTimerTask() {
        }
    }

    /**
     * 缓存域名更新线程
     */
    private static final class PendingTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Runnable task;
        public long timestamp;

        public PendingTask(Runnable task) {
            this.task = task;
            // Creation time drives the 60 s rerun rule in scheduleUpdate; execute never updates
            // it.
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * 在新线程中发出http请求和ping
         */
        public final void execute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], void.class).isSupported) {
                return;
            }
            // Each call starts a new thread running the same DnsUpdateTask.
            new Thread(this.task).start();
        }
    }

    /**
     * 网络监听
     */
    public final void onNetworkChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], void.class).isSupported) {
            return;
        }
        DnsUtils.log("DNSCache", "onNetworkStatusChanged..........");
        // This does nothing while paused, when the timer switch is off or when HTTP DNS is off.
        // Otherwise the whole cache is dropped and each configured domain is refreshed through
        // HTTP DNS. No catch surrounds the loop, so DnsConfig.domains must already be set.
        if (!_paused && isTimerEnabled) {
            if (!isHttpDnsOn) {
                return;
            }
            if (this.dnsCache != null) {
                //先清空缓存
                this.dnsCache.clear();
                //并预解析所有域名
                for (String host : DnsConfig.domains) {
                    scheduleUpdate(host, true);
                }
            }
        }
    }


    //单例构造
    private HttpDnsManager() {
        this.dnsCache = new MemoryCache2();
        // The resolver receives the same cache instance that DnsUpdateTask writes to through
        // dnsCache.
        this.domainResolver = new LocalDomainResolver(this.dnsCache);

        //ip排序规则
        this.ipSorter = new DefaultIpSorter();

        this.httpDnsClient = new DnsResolver();

        //ping服务
        this.pingProber = new DefaultPingProber();
    }

    /**
     * Read on every resolve, timer start, timer tick and network change; while false, resolve
     * returns null and no timer starts.
     */
    public static boolean isTimerEnabled = false;
    public static int refreshIntervalMs = 60 * 1000;
    /**
     * When true, DnsUpdateTask re-pings and re-sorts records before caching, and timer ticks also
     * refresh domains whose entry is absent from getAll's list.
     */
    public static boolean isRefreshEnabled = false;
    public static boolean isHttpDnsOn = false;
    static Context appContext;
    private static Object lock = new Object();
    private static HttpDnsManager instance = null;

    public static HttpDnsManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 582, new Class[0],
                HttpDnsManager.class);
        if (result.isSupported) {
            return (HttpDnsManager) result.result;
        }
        try {
            // Double-checked creation under lock; if the constructor throws, the error is logged
            // and null is returned.
            if (instance == null)
                synchronized (lock) {
                    if (instance == null)
                        instance = new HttpDnsManager();
                }
        } catch (Exception e) {
            DnsUtils.log("DNSCache getInstance", e.toString());
            instance = null;
        }
        return instance;
    }

    /**
     * Maps each domain to its PendingTask; an entry lives from scheduleUpdate until a
     * DnsUpdateTask run reaches its removal step.
     */
    ConcurrentHashMap pendingUpdates = new ConcurrentHashMap();

    /**
     * 通过云迹上报域名信息，同一域名只上报一次
     *
     * @param hostname
     */
    public static void reportDomain(String hostname, String reportUrl) {
        if (PatchProxy.proxy(new Object[]{hostname, reportUrl}, null, changeQuickRedirect, true, 591,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        //如果没有接入云迹，不做处理
        if (statisticsClass != null) {
            // Nothing is reported unless both reflection lookups in init succeeded.
            if (setCustomDataMethod == null)
                return;
        } else {
            return;
        }
        // Only the first call per host since the last onAppResume reports. Example: the first call
        // stores 1 and invokes the hook; the second stores 2 and skips it.
        int count = 0;
        if (DnsConfig.domainCounts.get(hostname) == null) {
            DnsConfig.domainCounts.put(hostname, 1);
            count = 1;
        } else {
            count = ((Integer) DnsConfig.domainCounts.get(hostname)).intValue() + 1;
            DnsConfig.domainCounts.put(hostname, count);
        }
        if (count <= 1) {
            //更新上传记录 MAP
            DnsUtils.log("DNSCache", "domain........" + hostname + "count=" + count);
            try {
                // Invocation failures are printed and not rethrown.
                setCustomDataMethod.invoke(statisticsClass, new Object[]{"info", "snmaahttpdns", reportUrl, true});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private static Class statisticsClass;
    private static Method setCustomDataMethod;
    private static final String TAG = "DNSCache";
}
