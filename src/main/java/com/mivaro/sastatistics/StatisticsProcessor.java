/*
 * Collects page, event, search and play records and hands each one to a per-type AbsBizData buffer
 * on one scheduled worker thread. The public methods only build an Info and queue it through add,
 * and add and tick are the only code that touches the buffers. tick runs on that same worker about
 * once a second. For each buffer, tick asks whether to write its memory list to disk and whether
 * to upload. upload posts disk and memory records together as JSON. On HTTP 200 it deletes them
 * and drains earlier failed batches; otherwise it stores them as failed. Records made before start
 * has run are dropped.
 */
package com.mivaro.sastatistics;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.mivaro.sastatistics.tools.JSONUtil;
import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.db.DbOpenHelper;
import com.mivaro.sastatistics.tools.entity.AbsBizData;
import com.mivaro.sastatistics.tools.entity.SysData;
import com.mivaro.sastatistics.tools.entity.UploadData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Business statistics: page, click, search and play records are buffered per type, written to
 * the bizdata table every few seconds and uploaded (JSON POST to uploadUrl) when a type's batch
 * is full or its period is over. A failed batch stays on disk and goes out with a later upload.
 * All work runs on one worker thread that ticks once a second.
 */
public class StatisticsProcessor {
    private static final String TAG = "StatisticsProcessor";

    /**
     * Upload address of the statistics server; the environment setting points it at the server
     * in use.
     */
    public static String uploadUrl = "https://sa.shop.example/sa/upload.do";

    /**
     * One buffer per business type, keyed by its type constant. add looks the type up here, so
     * every type passed to add must be registered in the static block, or the lookup gives null.
     */
    private static final SparseArray<AbsBizData> bizDatas = new SparseArray<>();
    /**
     * System state sent with every batch: the static block fills session id, OS and model, and
     * start fills the app version.
     */
    private static final SysData sysData = new SysData();
    /**
     * Null until start runs; add reads it to drop records made before that.
     */
    private static ScheduledExecutorService worker;
    /**
     * Page chain: onResume moves currentPage into fromPage before setting the new page, and stores
     * its entry time for the next onPause.
     */
    private static String currentPage = "";
    private static String fromPage = "";
    private static long pageInTime;

    static {
        bizDatas.put(AbsBizData.PAGE_BIZ, new AbsBizData.PageBiz(AbsBizData.PAGE_BIZ));
        bizDatas.put(AbsBizData.PAGEIN_BIZ, new AbsBizData.PageInBiz(AbsBizData.PAGEIN_BIZ));
        bizDatas.put(AbsBizData.COMCLICK_BIZ, new AbsBizData.CustomBiz(AbsBizData.COMCLICK_BIZ));
        bizDatas.put(AbsBizData.EXPOSURE_BIZ, new AbsBizData.CustomBiz(AbsBizData.EXPOSURE_BIZ));
        bizDatas.put(AbsBizData.STOCK_BIZ, new AbsBizData.CustomBiz(AbsBizData.STOCK_BIZ));
        bizDatas.put(AbsBizData.CUSTOM_BIZ, new AbsBizData.CustomBiz(AbsBizData.CUSTOM_BIZ));
        bizDatas.put(AbsBizData.SEARCH_BIZ, new AbsBizData.SearchBiz(AbsBizData.SEARCH_BIZ));
        bizDatas.put(AbsBizData.PLAY_BIZ, new AbsBizData.PlayBiz(AbsBizData.PLAY_BIZ));
        bizDatas.put(AbsBizData.PLAYING_BIZ, new AbsBizData.PlayBiz(AbsBizData.PLAYING_BIZ));
        // A random session id is made once per class load, so every record of this process shares
        // it.
        sysData.sessionId = UUID.randomUUID().toString();
        sysData.osVersion = Build.VERSION.RELEASE;
        sysData.deviceModel = Build.MODEL;
    }

    public static void onResume(Context context) {
        // The page name defaults to the activity's simple class name.
        onResume(context, context.getClass().getSimpleName(), "", null);
    }

    public static void onResume(Context context, String pageName, String pageSpecial, Map<String, String> params) {
        start(context);
        final AbsBizData.PageInInfo info = new AbsBizData.PageInInfo();
        // Example: resuming B after A gives fromPage A and currentPage B. A null or empty pageName
        // falls back to pageSpecial.
        fromPage = currentPage;
        currentPage = pageName == null || pageName.isEmpty() ? pageSpecial : pageName;
        pageInTime = System.currentTimeMillis();
        info.newPageName = currentPage;
        info.newFromPageName = fromPage;
        info.viewtp = "app";
        info.pageInTime = String.valueOf(pageInTime);
        info.extendPv = params;
        add(AbsBizData.PAGEIN_BIZ, info);
    }

    public static void onPause(Context context, String oldPageName, String oldPageId, String newPageName, String newPager) {
        onPause(context, oldPageName, oldPageId, newPageName, newPager, null);
    }

    public static void onPause(Context context, String oldPageName, String oldPageId, String newPageName, String newPager,
                               Map<String, String> params) {
        start(context);
        AbsBizData.PageInfo info = new AbsBizData.PageInfo();
        info.pageName = oldPageName;
        // fromPage and pageInTime come from the last onResume, so the record spans pageInTime to
        // pageOutTime; clientTime is the same value as pageOutTime.
        info.fromPageName = fromPage;
        info.newPageName = newPageName;
        info.newFromPageName = fromPage;
        info.viewtp = "app";
        info.pageInTime = String.valueOf(pageInTime);
        info.pageOutTime = String.valueOf(System.currentTimeMillis());
        info.clientTime = info.pageOutTime;
        info.extendPv = params;
        add(AbsBizData.PAGE_BIZ, info);
    }

    public static void setCustomEvent(String eventName, Map<String, String> specials) {
        AbsBizData.CustomEventInfo info = new AbsBizData.CustomEventInfo();
        info.eventName = eventName;
        info.newPageName = currentPage;
        info.time = String.valueOf(System.currentTimeMillis());
        info.viewtp = "app";
        info.eventDetail = specials;
        // CustomEventInfo.getBizType picks the buffer from the event name. Unlike the page
        // methods, this does not call start, so events sent before start are dropped.
        add(AbsBizData.CustomEventInfo.getBizType(eventName), info);
    }

    /**
     * keys and values are lists joined by "$@$", paired by position.
     */
    public static void setCustomEvent(String eventName, String keys, String values) {
        // Both strings split on the literal "$@$". Example: keys "a$@$b" with values "1" gives
        // {a=1, b=""}. A key without a value gets an empty string, extra values are ignored, and a
        // null argument throws.
        String[] keyList = keys.split("\\$@\\$");
        String[] valueList = values.split("\\$@\\$");
        Map<String, String> specials = new HashMap<>();
        for (int i = 0; i < keyList.length; i++) {
            specials.put(keyList[i], i < valueList.length ? valueList[i] : "");
        }
        setCustomEvent(eventName, specials);
    }

    public static void setSearch(String keyword, String result, String searchType, String zsSearchType, String zsKeyWord,
                                 String tgSearchType, String tgKeyWord, String testNumber) {
        setSearch(keyword, result, searchType, zsSearchType, zsKeyWord, tgSearchType, tgKeyWord, testNumber, null);
    }

    public static void setSearch(String keyword, String result, String searchType, String zsSearchType, String zsKeyWord,
                                 String tgSearchType, String tgKeyWord, String testNumber, Map<String, String> ext) {
        AbsBizData.SearchInfo info = new AbsBizData.SearchInfo();
        info.searchWord = keyword;
        info.searchResultNum = result;
        info.searchType = searchType;
        info.zsSearchType = zsSearchType;
        info.zsKeyWord = zsKeyWord;
        info.tgSearchType = tgSearchType;
        info.tgKeyWord = tgKeyWord;
        info.abTest = testNumber;
        info.ext = ext;
        info.clientTime = String.valueOf(System.currentTimeMillis());
        info.viewtp = "app";
        add(AbsBizData.SEARCH_BIZ, info);
    }

    public static void setPlay(Map<String, String> eventParams, Map<String, String> extraParams) {
        add(AbsBizData.PLAY_BIZ, playInfo(eventParams, extraParams));
    }

    public static void setPlaying(Map<String, String> eventParams, Map<String, String> extraParams) {
        add(AbsBizData.PLAYING_BIZ, playInfo(eventParams, extraParams));
    }

    private static AbsBizData.PlayInfo playInfo(Map<String, String> eventParams, Map<String, String> extraParams) {
        AbsBizData.PlayInfo info = new AbsBizData.PlayInfo();
        // The record id is the "id" entry of eventParams; a null map gives a null id and null
        // info.
        info.id = eventParams == null ? null : eventParams.get("id");
        info.info = eventParams;
        info.ext = extraParams;
        info.clientTime = String.valueOf(System.currentTimeMillis());
        info.viewtp = "app";
        return info;
    }

    /**
     * Starts the worker (once); the app's start calls it, so records are kept from the first one.
     */
    public static synchronized void start(Context context) {
        // Later calls return at once; synchronized stops two first calls from each creating a
        // worker.
        if (worker != null) {
            return;
        }
        // Sets up the database helper with the application context before the first tick needs the
        // DAOs.
        DbOpenHelper.init(context.getApplicationContext());
        // A failed package lookup leaves an empty app version instead of stopping start.
        try {
            sysData.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            sysData.appVersion = "";
        }
        worker = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the next tick begins one second after the last one ends, so a slow
        // upload delays later ticks instead of stacking them. An exception escaping tick stops all
        // later runs.
        worker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private static void add(final int type, final AbsBizData.Info info) {
        // Reads worker once into a local, so the null check and execute use the same value.
        ScheduledExecutorService executor = worker;
        if (executor == null) {
            Logger.info(TAG, "not started, record dropped: " + type);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker, so addBiz never overlaps a tick.
                bizDatas.get(type).addBiz(info);
            }
        });
    }

    private static void tick() {
        for (int i = 0; i < bizDatas.size(); i++) {
            AbsBizData biz = bizDatas.valueAt(i);
            // Each buffer's timer advances once per tick, about once a second.
            biz.timingIncrease();
            if (biz.isInsertDisk()) {
                // A copy is written so the memory list is cleared only when insertDisk reports
                // success; on failure the records stay in memory for the next tick.
                List<AbsBizData.Info> memory = new ArrayList<>(biz.getMemoryBizInfoList());
                if (biz.insertDisk(biz.getType(), sysData, memory)) {
                    biz.getMemoryBizInfoList().clear();
                }
            }
            if (biz.isUpload()) {
                upload(biz);
            }
        }
    }

    private static void upload(AbsBizData biz) {
        // Both lists are copied before biz.clear so the batch survives the clear. The batch holds
        // disk records first, then memory ones.
        List<AbsBizData.Info> memory = new ArrayList<>(biz.getMemoryBizInfoList());
        List<AbsBizData.Info> disk = new ArrayList<>(biz.getDiskBizInfoList());
        biz.clear();
        List<AbsBizData.Info> all = new ArrayList<>(disk);
        all.addAll(memory);
        if (send(new UploadData(biz.getType(), sysData, uploadUrl, all))) {
            // Only the disk rows are deleted, since the memory records were never written.
            AbsBizData.deleteAll(disk);
            // the batches that failed before go out after one that passed
            UploadData failed = biz.selectUploadFailDataGroupBySysData(biz.getMaxSize());
            // Stops at the first failed send or when the query returns null. Each sent batch's
            // rows are deleted before the next query, so the query does not pick that batch again.
            while (failed != null && send(failed)) {
                AbsBizData.deleteAll(failed.bizData);
                failed = biz.selectUploadFailDataGroupBySysData(biz.getMaxSize());
            }
        } else {
            // On failure the disk rows are flagged as failed and the memory records are written as
            // failed rows, so a later successful upload's loop can send them.
            AbsBizData.changeTargetDataToUploadFailStatus(biz.getType(), disk);
            AbsBizData.insertUploadFailBizToDisk(biz.getType(), sysData, memory);
        }
    }

    private static boolean send(UploadData data) {
        HttpURLConnection conn = null;
        try {
            // A batch without its own url uses the current uploadUrl.
            conn = (HttpURLConnection) new URL(data.url == null ? uploadUrl : data.url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(JSONUtil.toJson(data).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            Logger.info(TAG, "upload type " + data.type + ": " + code);
            // Only 200 counts as sent; any other code, or an exception, returns false and upload
            // keeps the batch.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.error(TAG, "upload type " + data.type + " failed: " + e);
            return false;
        } finally {
            // The connection is released on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
