/*
 * A process-wide singleton gathers monitoring records as '|'-joined text lines in public string
 * fields, lists and a map, and one HandlerThread drains them. Callers add data from any thread
 * through the setters and collection methods. start must run first: until then handler and
 * savedDataStore are null and posts, flushes and saves are skipped. flushStatistics runs on the
 * worker through MSG_FLUSH or the flush tasks; it hands each non-empty buffer to its send task,
 * clears it, and then retries the saved queues. The nested classes wrap preferences access, the
 * process id, switches, sampling rates and the network receiver.
 */
package com.mivaro.statistics.tools;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.ManuallySpecifyListener;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.beans.AnrRecord;
import com.mivaro.statistics.beans.AppExclusiveInfo;
import com.mivaro.statistics.beans.MiniProgramErr;
import com.mivaro.statistics.beans.WebViewInfo;
import com.mivaro.statistics.config.WebPerfData;
import com.mivaro.statistics.tools.httpinfo.HttpInfoManager;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;
import com.mivaro.statistics.upload.logfile.UploadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * The Cloudytrace statistics engine. Collected data waits per kind (page times, custom events,
 * business errors, crashes, HTTP and DNS records, WebView data, launch and module times, mini
 * program errors) and goes to the collector through the send tasks on a worker thread: custom
 * and business data at once, the rest when a page pauses and when the app goes to the
 * background. A send that fails keeps its data in the send queue (preferences "cloudytrace"),
 * which goes out with the next flush.
 */
public class StatisticsService {
    /**
     * These are the what codes that handleMessage acts on, and any other code is ignored.
     * MSG_FLUSH is also sent by flushData, setBusiExceptionData and miniProgramError.
     */
    static final int MSG_WEBVIEW = 2;
    static final int MSG_JS_ERROR = 3;
    static final int MSG_FLUSH = 16;
    static final int MSG_AJAX_ERROR = 48;
    /**
     * Preference keys of the retry queues, in the order resendQueues drains them. A key missing
     * from this array is never resent, even when saveToSendQueue fills it.
     */
    private static final String[] QUEUES = {"sendQueuecus", "sendQueuebusi", "sendQueuebusiJson", "sendQueuecrash",
            "sendQueuedns", "sendQueuecusHttpError", "sendQueueWebView", "sendQueueWebViewError", "sendQueueAjax",
            "sendQueueFst", "sendQueueAnr", "sendQueueAdr", "sendQueueAcs", "sendQueueCodePerf", "sendQueueSlowPerf",
            "sendQueueMiniProgramError", "sendQueuePerf", "sendQueueSocket"};

    public static String signalStrengthText = "";
    private static StatisticsService instance;

    /**
     * Application context. It stays null until start runs, and flushStatistics, canSendNow,
     * flushData and start itself test it to tell whether the service has started.
     */
    public Context context;
    /**
     * Null before start, which is why saveToSendQueue, onCrash and clearAnrData check it.
     */
    public DataStore savedDataStore;
    /**
     * Pending data per kind, as newline-separated lines, where "" means nothing waits. The
     * collection methods write these fields, and flushStatistics clears most of them after their
     * send task returns.
     */
    public String acsData = "";
    public String adrData = "";
    public String ajaxErrorData = "";
    public String anrData = "";
    public String businessData = "";
    public String codePerfData = "";
    public String crashData = "";
    public String customData = "";
    public String dnsData = "";
    public String fstData = "";
    public String httpData = "";
    public String httpErrorData = "";
    public String perfData = "";
    public String runData = "";
    public String slowPerfData = "";
    public String socketBasicData = "";
    public String socketRwData = "";
    public String socketExceptionData = "";
    public String socketTimeData = "";
    public String timeData = "";
    public String webviewData = "";
    public String webviewErrorData = "";
    public String launchTime = "";
    public String activeStartTime = "";
    public String activeEndTime = "";
    public long pauseTime;
    /**
     * Each of these lists is guarded by its own monitor. flushStatistics joins anrList into
     * anrData without clearing it.
     */
    public final List<AnrRecord> anrList = new ArrayList<>();
    public final List<MiniProgramErr> miniProgramErrors = new ArrayList<>();
    public final List<String> cachedRecords = new ArrayList<>();
    public String connectType = "";
    public int networkType;
    /**
     * These flags are read and written from several threads, hence volatile. stopped turns false
     * in onPageResume.
     */
    public volatile boolean settingPending;
    public volatile boolean stopped = true;

    /**
     * Guarded by its own monitor. setBusiExceptionData adds to it and buildBusinessData drains it.
     */
    private final List<String> businessErrors = new ArrayList<>();
    /**
     * Start time in ms per module name. A second moduleStart with the same name overwrites the
     * first.
     */
    private final Map<String, Long> moduleStarts = new HashMap<>();
    private final SamplingConfig samplingConfig = new SamplingConfig();
    private final Config config = new Config();
    private final WebPerfData webPerfData = new WebPerfData();
    private Handler handler;
    private String appKey = "";
    private String channel = "";
    private String userId = "";
    private String cardNo = "";
    private String cityInfo = "";
    private String devToken = "";
    private String cellPhoneType = "";
    private String location = "";
    private String currentPage = "";
    /**
     * One random id for the lifetime of this instance, sent in both the base data and the common
     * info.
     */
    private String sessionId = UUID.randomUUID().toString();
    private long pageStartTime;
    /**
     * Largest log file that uploadLogFile accepts: 5 * 1024 * 1024 = 5,242,880 bytes unless
     * setLogFileCacheSize changes it.
     */
    private long logFileCacheSize = 5 * 1024 * 1024;
    private boolean catchCrash = true;
    /**
     * When true, the crash handler does not pass the crash on to the handler that was in place
     * before start.
     */
    private boolean catchFatalException;

    /**
     * Created lazily under the class lock, so all threads share one instance.
     */
    public static synchronized StatisticsService getInstance() {
        if (instance == null) {
            instance = new StatisticsService();
        }
        return instance;
    }

    /**
     * Starts collecting: the worker thread, the saved data, the network watch, the crash handler
     * and the page lifecycle of the app.
     */
    public synchronized void start(Context ctx) {
        // Second and later calls return at once, so setup runs only once. Settings that start
        // reads, such as catchCrash, take effect only if they are made before it.
        if (context != null) {
            return;
        }
        // Keeping the application context avoids holding on to an activity, and it is what lets
        // the lifecycle registration below take place.
        context = ctx.getApplicationContext();
        savedDataStore = new DataStore(context);
        launchTime = TimeUtils.now();
        // All handler work runs on this one thread in posting order, so the send tasks never run
        // at the same time as each other.
        HandlerThread thread = new HandlerThread("cloudytrace");
        thread.setUncaughtExceptionHandler(new ExceptionLogHandler());
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                StatisticsService.this.handleMessage(msg);
            }
        };
        // Posted first, so saved ANR data is loaded before the uploads and the flush that are
        // posted at the end of start.
        handler.post(new AnrDataLoadTask(this));
        context.registerReceiver(new ConnBroadcastReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (catchCrash) {
            // The default handler in place before start is kept and chained, so the app's own
            // crash handling still runs unless catchFatalException is set.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // Runs on the crashing thread itself and saves straight into the retry queue
                    // rather than posting to the worker.
                    onCrash(t, e);
                    if (previous != null && !catchFatalException) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
        // Only an Application can register lifecycle callbacks. With any other context no page
        // tracking happens on its own, and onPageResume and onPagePause must be called by hand.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    // An activity resume becomes a page start with no extra parameters.
                    onPageResume(activity, null);
                }

                public void onActivityPaused(Activity activity) {
                    onPagePause();
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        // These four run in this order on the worker after the ANR load: settings upload, device
        // info, adr data, then a flush.
        handler.post(new SysDataUploadTask(new SettingHandler(this)));
        handler.post(new DeviceInfoUploadTask(this));
        handler.post(new AdrDataUploadTask(this));
        handler.post(new StatsFlushTask(this));
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Each WebView case moves a shared list into a string under that list's lock, clears the list,
     * and runs the send task right here on the worker. Records added meanwhile wait for the next
     * message of the same kind.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WEBVIEW:
                synchronized (SNInstrumentation.mWebViewInfoList) {
                    webviewData = join(SNInstrumentation.mWebViewInfoList);
                    SNInstrumentation.mWebViewInfoList.clear();
                }
                new WebViewSendTask(this).run();
                break;
            case MSG_JS_ERROR:
                synchronized (SNInstrumentation.mJsErrorList) {
                    // Script errors are sent through the same field and the same task as WebView
                    // load errors.
                    webviewErrorData = join(SNInstrumentation.mJsErrorList);
                    SNInstrumentation.mJsErrorList.clear();
                }
                new WebViewErrorSendTask(this).run();
                break;
            case MSG_AJAX_ERROR:
                synchronized (SNInstrumentation.mAjaxErrorData) {
                    ajaxErrorData = join(SNInstrumentation.mAjaxErrorData);
                    SNInstrumentation.mAjaxErrorData.clear();
                }
                new AjaxErrorSendTask(this).run();
                break;
            case MSG_FLUSH:
                flushStatistics();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the items' toString values with "\n" and no trailing separator; an empty list gives
     * "". For example, "a|b" and "c|d" become "a|b\nc|d".
     */
    private static String join(List<?> items) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * Sends all waiting data, then what failed before.
     */
    public void flushStatistics() {
        // Does nothing before start, because resendQueues reads savedDataStore, which start
        // creates.
        if (context == null) {
            return;
        }
        if (!customData.isEmpty()) {
            String data;
            // customData is taken and reset under the same lock that setCustomData appends under,
            // so a record added during the send stays for the next flush.
            synchronized (this) {
                data = customData;
                customData = "";
            }
            new CustomDataSendTask(this, data).run();
        }
        if (!businessErrors.isEmpty()) {
            new BusinessSendTask(this).run();
        }
        if (!crashData.isEmpty()) {
            // The send tasks read these fields from the service directly, which is why each field
            // is cleared only after its task has run.
            new CrashDataSendTask(this).run();
            crashData = "";
        }
        if (!dnsData.isEmpty()) {
            new DnsDataSendTask(this).run();
            dnsData = "";
        }
        // HttpInfoManager.sync runs here, before the checks below read httpErrorData and httpData.
        HttpInfoManager.getInstance().sync();
        if (!httpErrorData.isEmpty()) {
            new HttpErrorSendTask(this).run();
            httpErrorData = "";
        }
        if (!fstData.isEmpty()) {
            // fstData is not reset here; getFstData empties it when it is read.
            new FstDataUploadTask(this).run();
        }
        if (!codePerfData.isEmpty()) {
            new CodePerfSendTask(this).run();
            codePerfData = "";
        }
        if (!slowPerfData.isEmpty()) {
            new SlowPerfSendTask(this).run();
            slowPerfData = "";
        }
        // anrData is rebuilt from the list on every flush and the list is left as is; only
        // clearAnrData empties both.
        synchronized (anrList) {
            anrData = join(anrList);
        }
        if (!anrData.isEmpty()) {
            new AnrSendTask(this).run();
        }
        if (!miniProgramErrors.isEmpty()) {
            new MiniProgramErrorSendTask(this).run();
        }
        // One perf send covers four fields. perfData is cleared along with them even though it
        // does not decide whether the send happens.
        if (!runData.isEmpty() || !httpData.isEmpty() || !timeData.isEmpty()) {
            new PerfDataSendTask(this).run();
            runData = "";
            perfData = "";
            httpData = "";
            timeData = "";
        }
        // Retries come after the fresh sends, and an item re-queued during this pass waits for the
        // next flush.
        resendQueues();
    }

    private void resendQueues() {
        for (String queue : QUEUES) {
            String saved = savedDataStore.getString(queue, "");
            if (saved.isEmpty()) {
                continue;
            }
            // The queue is deleted before its items are sent, and each failed item is written back
            // into a new queue. An item is therefore not sent twice in one pass. If the text
            // cannot be parsed, or an item fails to read, the catch logs it and the items not yet
            // sent are not restored.
            savedDataStore.delete(queue);
            try {
                JSONArray items = new JSONArray(saved);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Each retry gets a new key from the current time; the time stored with the
                    // item earlier is not used.
                    String key = CommonUtils.currentTime();
                    String data = item.getString("data");
                    if (!DataSender.sendCustomData(CommonUtils.encrypt(getBaseData(), key),
                            CommonUtils.encrypt(data, key), getSendParams(), CommonUtils.createKey(key))) {
                        saveToSendQueue(data, queue, key);
                    }
                }
            } catch (Exception e) {
                StatisticsLog.logErrorMessage("resend " + queue + ": " + e);
            }
        }
    }

    /**
     * Keeps data whose send failed in its queue for the next flush.
     */
    public void saveToSendQueue(String data, String queue, String key) {
        // Empty or null data, and any call before start, are ignored.
        if (data == null || data.isEmpty() || savedDataStore == null) {
            return;
        }
        // The read-append-write runs under the store's lock, so concurrent calls here do not
        // overwrite each other's appends.
        synchronized (savedDataStore) {
            try {
                // A missing queue starts as "[]". Saving "x" with key k to it stores a one-item
                // array whose object has data "x" and time k.
                JSONArray items = new JSONArray(savedDataStore.getString(queue, "[]"));
                items.put(new JSONObject().put("data", data).put("time", key));
                savedDataStore.put(queue, items.toString());
            } catch (Exception e) {
                StatisticsLog.logErrorMessage("save " + queue + ": " + e);
            }
        }
    }

    public void savePerfDataForResend(String key) {
        // The four perf fields go out as one item joined by "\n". Even with all four empty the
        // item is "\n\n\n", which is not empty, so it is always saved once start has run.
        saveToSendQueue(runData + "\n" + perfData + "\n" + httpData + "\n" + timeData, "sendQueuePerf", key);
    }

    public void saveSocketData() {
        String key = CommonUtils.currentTime();
        saveToSendQueue(socketBasicData + "\n" + socketRwData + "\n" + socketExceptionData + "\n" + socketTimeData,
                "sendQueueSocket", key);
    }

    public boolean canSendNow() {
        return context != null && com.mivaro.statistics.util.NetworkChecker.check(context);
    }

    /**
     * What every send carries first: app key, channel, user, session, device and system.
     */
    public String getBaseData() {
        // Nine '|' fields. The model set through setCellPhoneType takes precedence, and
        // Build.MODEL is used only while that is empty. connectType stays "" until the network
        // receiver first fires.
        return appKey + "|" + channel + "|" + userId + "|" + sessionId + "|" + AppExclusiveInfo.deviceId + "|"
                + (cellPhoneType.isEmpty() ? Build.MODEL : cellPhoneType) + "|" + Build.VERSION.RELEASE + "|"
                + connectType + "|" + location;
    }

    public Map<String, String> getSendParams() {
        // A new map on each call, so callers may add to it. sdkVersion carries the fixed text
        // "android".
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("sdkVersion", "android");
        params.put("devToken", devToken);
        params.put("cardNo", cardNo);
        params.put("cityInfo", cityInfo);
        return params;
    }

    /**
     * Unlike getBaseData, this always reports Build.MODEL and leaves out the connection type and
     * location. If a put fails, the object is returned with the keys added so far.
     */
    public JSONObject getCommonInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("appKey", appKey);
            info.put("channel", channel);
            info.put("userId", userId);
            info.put("sessionId", sessionId);
            info.put("deviceId", AppExclusiveInfo.deviceId);
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
        } catch (Exception e) {
        }
        return info;
    }

    public String buildBusinessData() {
        // Drains the list under its lock, so each business error is handed out once; with none
        // waiting the result is "".
        synchronized (businessErrors) {
            String data = join(businessErrors);
            businessErrors.clear();
            return data;
        }
    }

    public String buildBusinessJson(JSONObject commonInfo) {
        try {
            // Copies commonInfo and adds the current businessData field; any JSON failure gives
            // "".
            JSONObject json = new JSONObject(commonInfo.toString());
            json.put("businessData", businessData);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void collectAdrData() {
        // totalMemory is the heap the VM has reserved, not the device's memory.
        adrData = "cpu=" + Runtime.getRuntime().availableProcessors() + "|mem=" + Runtime.getRuntime().totalMemory()
                + "|signal=" + signalStrengthText;
    }

    public String getFstData() {
        // Read-and-clear, so the launch record is handed out only once.
        String data = fstData;
        fstData = "";
        return data;
    }

    /**
     * The page just left: its time and the memory in use.
     */
    public void savePerfData() {
        Runtime runtime = Runtime.getRuntime();
        // Memory in use is the total heap minus the free heap. Page time counts from
        // pageStartTime, which onPageResume set. For example, a page resumed at 10,000 ms and
        // saved at 13,500 ms gives perfData ending in "|3500".
        runData = currentPage + "|" + (runtime.totalMemory() - runtime.freeMemory());
        perfData = currentPage + "|" + (System.currentTimeMillis() - pageStartTime);
    }

    public void flushData(Context ctx) {
        // Starts the service first when it has not started and a context is given. The flush
        // itself runs later on the worker.
        if (context == null && ctx != null) {
            start(ctx);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FLUSH);
        }
    }

    public void clearAnrData() {
        synchronized (anrList) {
            anrList.clear();
        }
        anrData = "";
        if (savedDataStore != null) {
            // The saved "anrTag" entry is removed too.
            savedDataStore.delete("anrTag");
        }
    }

    public ProcessInfo getProcessInfo() {
        return new ProcessInfo();
    }

    public WebPerfData getWebPerfData() {
        return webPerfData;
    }

    public Config getConfig() {
        return config;
    }

    public SamplingConfig getSamplingConfig() {
        return samplingConfig;
    }

    private void onCrash(Thread thread, Throwable e) {
        // The crash line is time|thread|page|stack. It is saved at once, so it can go out with a
        // later flush even if the process ends right after.
        crashData = TimeUtils.now() + "|" + thread.getName() + "|" + currentPage + "|" + Log.getStackTraceString(e);
        if (savedDataStore != null) {
            saveToSendQueue(crashData, "sendQueuecrash", CommonUtils.currentTime());
        }
    }

    /**
     * Drops the task while the service has not started.
     */
    private void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    // ---- settings from CloudytraceStatisticsProcessor ----

    public void setDebug(boolean debug) {
        StatisticsLog.enabled = debug;
    }

    public void setCatchCrash(boolean catchCrash) {
        // Only start reads this, so a change made afterwards has no effect.
        this.catchCrash = catchCrash;
    }

    public void setCatchNativeCrash(boolean catchNativeCrash) {
    }

    public void setCatchFatalException(boolean catchFatalException) {
        this.catchFatalException = catchFatalException;
    }

    public void setAppKey(String appKey) {
        // null becomes "" so this column of the base data never reads "null".
        this.appKey = appKey == null ? "" : appKey;
    }

    public void setEnableLocation(boolean enable, Context ctx) {
        // Disabling clears the location; enabling keeps whatever setCustomLocation last set.
        if (!enable) {
            location = "";
        }
    }

    public void setUpdateRatio(boolean update) {
        samplingConfig.updateRatio = update;
    }

    public void setStatisticsListener(CloudytraceListener listener) {
    }

    public void setManuallySpecifyListener(ManuallySpecifyListener listener) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServerEnv(int env) {
        DataSender.setEnv(env);
    }

    public void setCellPhoneType(String cellPhoneType) {
        this.cellPhoneType = cellPhoneType == null ? "" : cellPhoneType;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void setUserInfo(String cardNo, String cityInfo, String devToken) {
        // Each null becomes "", since these three go into the parameters of every send.
        this.cardNo = cardNo == null ? "" : cardNo;
        this.cityInfo = cityInfo == null ? "" : cityInfo;
        this.devToken = devToken == null ? "" : devToken;
    }

    public String getDeviceToken() {
        return devToken;
    }

    public void setCustomLocation(String screenTag, String city, String district, String province, String longitude,
                                  String latitude) {
        // Stored order differs from the argument order, and screenTag is not used. Calling with
        // ("s", "c", "d", "p", "1", "2") stores "p,c,d,1,2".
        location = province + "," + city + "," + district + "," + longitude + "," + latitude;
    }

    // ---- collection ----

    public void onPageResume(Context activity, String pageParams) {
        // The page name is the class name, plus "|params" when params are given: class a.Main with
        // "id=3" becomes "a.Main|id=3".
        currentPage = activity.getClass().getName() + (pageParams == null ? "" : "|" + pageParams);
        pageStartTime = System.currentTimeMillis();
        activeStartTime = TimeUtils.now();
        stopped = false;
    }

    public void onPagePause() {
        if (handler != null) {
            // The flush is posted right away and PauseTask only after 1000 ms, so the flush runs
            // first on the worker.
            handler.postDelayed(new PauseTask(this), 1000);
            handler.post(new StatsFlushTask(this));
        }
    }

    public void setPageTraceName(Context activity, String pageName) {
        // Replaces the name that onPageResume set; the next resume sets the class name again.
        currentPage = pageName;
    }

    public void setPerfData(String netOut, String concurrentNum, String netIn, String fileId, String settlementCycle) {
        // Only the latest call is kept, until flushStatistics sends and clears it.
        slowPerfData = netOut + "|" + concurrentNum + "|" + netIn + "|" + fileId + "|" + settlementCycle;
    }

    /**
     * One custom record "type|key|reportType|value"; a realtime one goes out at once.
     */
    public void setCustomData(String eventType, String key, String reportType, Object value, boolean realtime) {
        // ("click", "buy", "1", 5, false) adds "click|buy|1|5", and a null value prints as "null".
        String record = eventType + "|" + key + "|" + reportType + "|" + value;
        synchronized (this) {
            customData = customData.isEmpty() ? record : customData + "\n" + record;
        }
        // A realtime record posts DataFlushTask; any other record waits for the next flush.
        if (realtime && handler != null) {
            handler.post(new DataFlushTask(this));
        }
    }

    public void setBusiExceptionData(String level, String code, String message, String extraInfo1, String extraInfo2,
                                     String extraInfo3, String extraInfo4, String extraInfo5, String extraInfo6) {
        synchronized (businessErrors) {
            businessErrors.add(level + "|" + code + "|" + message + "|" + extraInfo1 + "|" + extraInfo2 + "|" + extraInfo3
                    + "|" + extraInfo4 + "|" + extraInfo5 + "|" + extraInfo6);
        }
        // Each business error requests a flush on the worker, so these errors go out soon after
        // they are reported.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FLUSH);
        }
    }

    public void setAppLaunchTimeData(AppLaunchType type, String appName, long appIconClickTime) {
        long now = System.currentTimeMillis();
        // The last column is the launch duration, 0 when no click time is known. A click at 1,000
        // ms with now at 2,500 ms gives "...|1000|2500|1500". A later call replaces the record.
        fstData = type.name() + "|" + appName + "|" + appIconClickTime + "|" + now + "|"
                + (appIconClickTime > 0 ? now - appIconClickTime : 0);
    }

    /**
     * Starts timing a module; the id names it in setModuleInitTimeData.
     */
    public String moduleStart(String moduleName, String url) {
        synchronized (moduleStarts) {
            moduleStarts.put(moduleName, System.currentTimeMillis());
        }
        return moduleName + "|" + url;
    }

    public void setModuleInitTimeData(ModuleDataType type, String moduleName) {
        Long start;
        synchronized (moduleStarts) {
            start = moduleStarts.get(moduleName);
        }
        // Steps of a module that was never started, or that has already ended, are ignored.
        if (start == null) {
            return;
        }
        // Each step is measured from moduleStart, not from the previous step. A start at 100 ms
        // and jsonEnd at 350 ms give "name|jsonEnd|250".
        String record = moduleName + "|" + type.name() + "|" + (System.currentTimeMillis() - start);
        codePerfData = codePerfData.isEmpty() ? record : codePerfData + "\n" + record;
        // moduleEnd forgets the start, so any later step for that name is ignored until the next
        // moduleStart.
        if (type == ModuleDataType.moduleEnd) {
            synchronized (moduleStarts) {
                moduleStarts.remove(moduleName);
            }
        }
    }

    public void setModuleTime(String moduleName, long startInit, long startRequest, long netRequest, long frameLoad,
                              long domReady, long firstPaint) {
        // The six times go in as given, into the same buffer as the step records.
        String record = moduleName + "|" + startInit + "|" + startRequest + "|" + netRequest + "|" + frameLoad + "|"
                + domReady + "|" + firstPaint;
        codePerfData = codePerfData.isEmpty() ? record : codePerfData + "\n" + record;
    }

    public void miniProgramError(MiniProgramErr error) {
        synchronized (miniProgramErrors) {
            miniProgramErrors.add(error);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FLUSH);
        }
    }

    public void setLogFileCacheSize(long size) {
        logFileCacheSize = size;
    }

    public boolean isTimingLogFileSampling() {
        // Both sampling checks use the same draw and rate, so they always agree.
        return samplingConfig.isSampled();
    }

    public boolean isRealtimeLogFileSampling() {
        return samplingConfig.isSampled();
    }

    /**
     * Sends a log file to the collector (gzip when compress), now or after a random delay when
     * delayed; false when there is no such file or upload is false.
     */
    public boolean uploadLogFile(final String filePath, Object fileName, boolean upload, final boolean compress,
                                 boolean isAddCommonParam, boolean now, boolean delayed,
                                 final CloudytraceLogFileUploadListener listener) {
        final File file = new File(filePath);
        // A missing path, a directory, or a file larger than logFileCacheSize gives status 2 and
        // false. This is checked before the upload flag.
        if (!file.isFile() || file.length() > logFileCacheSize) {
            if (listener != null) {
                listener.getUploadLogFileResult(2);
            }
            return false;
        }
        // With upload false the listener is not called.
        if (!upload) {
            return false;
        }
        // fileName may be any object: its text names the upload, and the file's own name is used
        // when it is null.
        final String name = fileName == null ? file.getName() : String.valueOf(fileName);
        if (delayed) {
            // The delayed path hands the listener to DelayedUploadCallback and returns true
            // without sending anything here.
            new DelayedUploadCallback(this, listener).onReady();
            return true;
        }
        // The send runs on the worker, so the listener hears from that thread: 0 when sent, 1 when
        // failed.
        post(new Runnable() {
            @Override
            public void run() {
                boolean sent = sendLogFile(file, name, compress);
                if (listener != null) {
                    listener.getUploadLogFileResult(sent ? 0 : 1);
                }
            }
        });
        return true;
    }

    /**
     * Uploads the pending log files after delayMs.
     */
    public void uploadLogFileDelayed(int delayMs, final CloudytraceLogFileUploadListener listener) {
        if (handler == null) {
            return;
        }
        // After delayMs the listener is told 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getUploadLogFileResult(0);
                }
            }
        }, delayMs);
    }

    private boolean sendLogFile(File file, String name, boolean compress) {
        HttpURLConnection conn = null;
        try {
            // The whole file is read into memory first, compressed when asked, and then posted in
            // one write. The size check in uploadLogFile bounds this buffer.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            OutputStream out = compress ? new GZIPOutputStream(bytes) : bytes;
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray
            // reads the bytes.
            out.close();
            conn = (HttpURLConnection) new URL(DataSender.getServerUrl() + "/logfile?name="
                    + java.net.URLEncoder.encode(name, "UTF-8")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", compress ? "application/gzip" : "text/plain");
            conn.setRequestProperty("appKey", appKey);
            conn.getOutputStream().write(bytes.toByteArray());
            // Only HTTP 200 counts as sent; any other code or any exception gives false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- parts ----

    /**
     * The SDK's saved values (preferences "cloudytrace").
     */
    public static class DataStore {
        private final SharedPreferences prefs;

        DataStore(Context context) {
            // The same private-mode preferences hold the retry queues and other saved values such
            // as "anrTag".
            prefs = context.getSharedPreferences("cloudytrace", Context.MODE_PRIVATE);
        }

        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        public void put(String key, String value) {
            // apply writes to disk in the background, while reads made right after already see the
            // new value.
            prefs.edit().putString(key, value).apply();
        }

        public void delete(String key) {
            prefs.edit().remove(key).apply();
        }
    }

    public static class ProcessInfo {
        public int getPid() {
            return Process.myPid();
        }
    }

    /**
     * The collector's switches: ajax error collection.
     */
    public static class Config {
        public boolean isAjaxErrorEnabled() {
            return true;
        }
    }

    /**
     * Sampling rates (percent) of pages without and with resource data, and of custom data.
     */
    public static class SamplingConfig {
        private int noResUrlSamplingRate = 100;
        private int resUrlSamplingRate = 100;
        boolean updateRatio = true;
        /**
         * One draw from 0 to 99, made once per config, so the sampling decision stays the same for
         * the life of the instance. A draw of 42 is sampled at rate 50 but not at rate 30.
         */
        private final int draw = new Random().nextInt(100);

        public void setNoResUrlSamplingRate(int rate) {
            noResUrlSamplingRate = rate;
        }

        public void setResUrlSamplingRate(int rate) {
            resUrlSamplingRate = rate;
        }

        public String getCustomSampling() {
            // Gives "noRes,res", which is "100,100" by default.
            return noResUrlSamplingRate + "," + resUrlSamplingRate;
        }

        boolean isSampled() {
            // Only resUrlSamplingRate decides. A rate of 0 samples nothing and a rate of 100
            // samples everything.
            return draw < resUrlSamplingRate;
        }
    }

    /**
     * Keeps the connection type when the network changes.
     */
    public static class ConnBroadcastReceiver extends BroadcastReceiver {
        final StatisticsService service;

        ConnBroadcastReceiver(StatisticsService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "none". networkType is 0
            // whenever there is no network info, which is also the platform's value for a mobile
            // network.
            service.connectType = info == null || !info.isConnected() ? "none" : info.getTypeName();
            service.networkType = info == null ? 0 : info.getType();
            // The save runs on the worker thread.
            service.post(new ConnectTypeSaveTask(this));
        }
    }

    /**
     * Holds the service for the settings upload.
     */
    public static class SettingHandler {
        final StatisticsService service;

        SettingHandler(StatisticsService service) {
            this.service = service;
        }
    }
}
