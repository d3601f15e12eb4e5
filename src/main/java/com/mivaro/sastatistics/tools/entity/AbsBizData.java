/*
 * Buffers analytics events per event type, decides when each buffer should be uploaded, and stores
 * events through BizDao so unsent or failed events are kept. Each AbsBizData instance holds one
 * type code: callers add Info objects to an in-memory list, advance a tick counter with
 * timingIncrease, and poll isInsertDisk and isUpload to decide when to write to the database and
 * when to upload. Each stored row carries the event JSON, the shared SysData JSON and an upload
 * status, and the row id is copied back into the event's logId so later deletes and status updates
 * can target that row. Nested subclasses choose the Info subtype used to parse stored JSON and the
 * server-config fields that give their types an upload period and batch size. CustomBiz and
 * PageInBiz can also flag an event for immediate upload.
 */
package com.mivaro.sastatistics.tools.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.google.gson.annotations.SerializedName;
import com.mivaro.sastatistics.tools.JSONUtil;
import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.db.BizDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared upload bookkeeping for one event type. A subclass supplies transferBizObjFromJson to
 * rebuild its own Info subtype from a stored row, and getUploadPeriod and getUploadSize to read
 * its limits from server config. The counters, both lists and all database access live here.
 */
public abstract class AbsBizData {

    /**
     * Log tag used only by the two insert paths; the delete and status-update paths log under
     * "BizDao".
     */
    private static final String TAG = "AbsBizData";

    /**
     * Period used when none is set. It is also the upper bound that isLegalPeriod accepts, so any
     * configured period above 120 is rejected and setPeriod falls back to 120. The period is
     * counted in timingIncrease calls.
     */
    public static final int DEFAULT_PERIOD = 120;

    /**
     * Default batch threshold. Once the memory and disk lists together hold this many entries,
     * isUpload fires no matter what timing is.
     */
    public static final int DEFAULT_MAXSIZE = 20;// 20条
    /*
     * 入库点
     */
    public static final int INSERT_DISK_PERIOD = 8;

    /**
     * Type codes are written to each row's type column and compared in
     * selectUploadFailDataGroupBySysData, and subclasses switch on them. Changing a value would
     * stop rows already stored under the old code from being matched.
     */
    public static final int PAGE_BIZ = 1;// 页面访问

    public static final int COMCLICK_BIZ = 2;// 公共点击

    public static final int SEARCH_BIZ = 3;// 搜索模块

    public static final int REGISTER_BIZ = 4;// 注册模块

    public static final int STOCK_BIZ = 8;// 库存点击

    public static final int EXPOSURE_BIZ = 9;// 曝光点击

    public static final int ORDER_BIZ = 11;// 订单

    public static final int CUSTOM_BIZ = 13;// 自定义点击

    public static final int PLAY_BIZ = 14;// 播放

    public static final int PLAYING_BIZ = 15;// 正在播放

    public static final int LAUNCHSTART_BIZ = 17;// 启动开始

    public static final int LAUNCH_BIZ = 18;// 启动结束

    public static final int PAGEIN_BIZ = 19;// PV上报

    public static final int LOGIN_BIZ = 20;// 登录上报

    public static final int PUSH_BIZ = 21;// 推送到达率

    public static final int PLAY_HEARTBEAT = 22;// 播放发心跳上报

    /**
     * Read by every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns that result and skips its own body. Each nested class
     * declares its own field of the same name, which hides this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction. It selects which config fields the subclasses read and which stored
     * rows selectUploadFailDataGroupBySysData accepts.
     */
    private int type;

    /**
     * Events added through addBiz that this instance has not yet written. isInsertDisk tests
     * whether this list is non-empty.
     */
    private List<Info> memoryBizInfoList;

    /**
     * Events written by the instance insertDisk. size and isEmpty include them, so they keep
     * counting toward maxSize until clear empties both lists.
     */
    private List<Info> diskBizInfoList;

    /**
     * Tick counter. timingIncrease raises it, and cleanTiming or a firing isUpload sets it back to
     * 0. isUpload compares it with period, and isInsertDisk takes it modulo INSERT_DISK_PERIOD.
     */
    private int timing = 0;

    /**
     * Upload threshold on the combined size of both lists. setMaxSize only ever stores a positive
     * value here.
     */
    private int maxSize = DEFAULT_MAXSIZE;

    /**
     * Upload interval in ticks. setPeriod keeps it within 1 to DEFAULT_PERIOD.
     */
    private int period = DEFAULT_PERIOD;

    /**
     * When true, isUpload still resets its state when it fires but returns false, so nothing is
     * sent.
     */
    private boolean isLogClose;

    /**
     * Set by setRealtimeUpload when an event needs immediate upload. The next isUpload fires
     * because of it and clears it.
     */
    private boolean isOnline;

    /**
     * Both lists start empty, and maxSize and period start at their defaults. CustomBiz raises
     * maxSize right after this call.
     */
    public AbsBizData(int type) {
        this.type = type;
        memoryBizInfoList = new ArrayList<>();
        diskBizInfoList = new ArrayList<>();
    }

    /**
     * Zero or negative values are ignored and the previous limit stays. With a limit of 0, size()
     * >= maxSize would be true on every call and isUpload would fire on every poll.
     */
    public void setMaxSize(int maxSize) {
        if (maxSize <= 0) {
            return;
        }
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Out-of-range values are replaced by DEFAULT_PERIOD, not ignored. For example, setPeriod(60)
     * keeps 60, while setPeriod(0) or setPeriod(300) sets 120.
     */
    public void setPeriod(int period) {
        if (PatchProxy.proxy(new Object[]{period}, this, changeQuickRedirect, false, 38720,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.period = isLegalPeriod(period) ? period : DEFAULT_PERIOD;
    }

    /**
     * Accepts 1 through DEFAULT_PERIOD inclusive. Subclasses use it to choose between an
     * UploadConfig value and the AppConfig fallback.
     */
    public boolean isLegalPeriod(int period) {
        return period > 0 && period <= DEFAULT_PERIOD;
    }

    /**
     * Returns the field itself. Adding to or clearing this list directly changes what size,
     * isEmpty and isInsertDisk report.
     */
    public List<Info> getMemoryBizInfoList() {
        return memoryBizInfoList;
    }

    /**
     * Returns the field itself; same caution as the memory list.
     */
    public List<Info> getDiskBizInfoList() {
        return diskBizInfoList;
    }

    public boolean isLogClose() {
        return isLogClose;
    }

    public void setLogClose(boolean logClose) {
        isLogClose = logClose;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Restarts the period count. isUpload calls it whenever it fires.
     */
    public void cleanTiming() {
        timing = 0;
    }

    /**
     * One tick toward period. isUpload and isInsertDisk read the counter but never increment it.
     */
    public void timingIncrease() {
        timing++;
    }

    /**
     * Fires when timing has reached period, the two lists together hold maxSize entries, or a
     * realtime event set isOnline. Once fired, it always resets timing and isOnline before
     * checking emptiness and isLogClose. Example with period 60 and maxSize 20: at timing 60 with
     * 5 events it returns true and timing goes back to 0. The same call with no events returns
     * false but still resets timing, so the next period starts from zero.
     */
    public boolean isUpload() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                38721, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean upload = timing >= period || size() >= maxSize || isOnline();
        if (upload) {
            cleanTiming();
            setOnline(false);
            // Firing on an empty buffer or with logging closed still consumes the trigger, because
            // the reset above has already happened.
            if (isEmpty() || isLogClose()) {
                return false;
            }
        }
        return upload;
    }

    /**
     * True when memory holds unwritten events and timing is on an INSERT_DISK_PERIOD boundary.
     * Because 0 % 8 is 0, it is also true right after isUpload or cleanTiming resets the counter.
     * It only reads state; writing is left to the caller through insertDisk, and this method does
     * not move events out of memoryBizInfoList.
     */
    public boolean isInsertDisk() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                38722, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return !memoryBizInfoList.isEmpty() && timing % INSERT_DISK_PERIOD == 0;
    }

    /**
     * Checks both lists. Events already written by insertDisk but still tracked in diskBizInfoList
     * keep the buffer non-empty.
     */
    public boolean isEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                38723, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return memoryBizInfoList.isEmpty() && diskBizInfoList.isEmpty();
    }

    /**
     * Sum of both lists, compared with maxSize in isUpload. Because disk entries count too, events
     * written to the database still push toward a size-triggered upload.
     */
    public int size() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                38724, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return memoryBizInfoList.size() + diskBizInfoList.size();
    }

    /**
     * Empties only the in-memory lists. Rows already in the database stay until deleteAll removes
     * them by logId.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38725, new Class[0],
                void.class).isSupported) {
            return;
        }
        memoryBizInfoList.clear();
        diskBizInfoList.clear();
    }

    public int getType() {
        return type;
    }

    /**
     * Adds to memory only. The event keeps logId 0 until a disk insert succeeds.
     */
    public void addBiz(Info info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 38726,
                new Class[]{Info.class}, void.class).isSupported) {
            return;
        }
        memoryBizInfoList.add(info);
    }

    /**
     * Bulk form of addBiz. The elements are appended in the given order, and the passed list
     * object itself is not stored.
     */
    public void addBiz(List<? extends Info> bizList) {
        if (PatchProxy.proxy(new Object[]{bizList}, this, changeQuickRedirect, false, 38727,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        memoryBizInfoList.addAll(bizList);
    }

    /*
     * 将数据库中保存的json解析为当前类型的Info
     */
    public abstract Info transferBizObjFromJson(String json);

    /**
     * Subclasses return the uploadConfig value when isLegalPeriod accepts it and otherwise the
     * AppConfig value, which is returned without the range check. uploadConfig may be null, in
     * which case only appConfig is read.
     */
    public abstract int getUploadPeriod(@NonNull ServerConfigEntity.AppConfig appConfig,
                                        @Nullable ServerConfigEntity.UploadConfig uploadConfig);

    /**
     * Per-type batch size taken directly from AppConfig. None of the shown subclasses range-check
     * it.
     */
    public abstract int getUploadSize(@NonNull ServerConfigEntity.AppConfig appConfig);

    /**
     * Sets realtime upload.
     *
     * @param info the info
     * @param data the data
     */
    public void setRealtimeUpload(ServerConfigEntity.RealtimeUploadEventNameInfo info,
                                  Info data) {

    }

    /**
     * Sets realtime upload.
     *
     * @param pageIN the info
     * @param data   the data
     */
    public void setRealtimeUpload(ServerConfigEntity.RealtimeUploadEventNameInfo pageIN,
                                  List<? extends Info> data) {

    }

    /**
     * Select upload fail data group by sys data upload data.
     *
     * @param maxSize the max size
     * @return the upload data
     */
    public UploadData selectUploadFailDataGroupBySysData(int maxSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{maxSize}, this, changeQuickRedirect,
                false, 38728, new Class[]{int.class}, UploadData.class);
        if (proxyResult.isSupported) {
            return (UploadData) proxyResult.result;
        }
        // Loads up to maxSize rows of this type from BizDao. If the result is empty the method
        // returns null, so callers must treat null as nothing to resend.
        List<BizDbDataEntity> bizDbDataEntities = BizDao.getInstance().selectByTypeAndMaxSize(
                getType(), maxSize);
        if (bizDbDataEntities.isEmpty()) {
            return null;
        }
        // Rows are grouped by their raw SysData JSON string. Two rows share a group only when
        // their stored sys JSON is identical text.
        Map<String, List<Info>> map = new HashMap<>();

        for (BizDbDataEntity item : bizDbDataEntities) {
            int type = item.getLogType();
            int status = item.getLogUploadStatus();
            Info bizInfo = transferBizObjFromJson(item.getLogBizContent());
            // A row is kept only if its JSON parses into this type's Info, its stored type equals
            // this instance's type, and its status is 1, the status insertUploadFailBizToDisk
            // writes. Other rows are skipped here but stay in the database.
            if (bizInfo != null && getType() == type && status == 1) {
                String sysContent = item.getLogSysContent();
                List<Info> bizDataFromMap = map.get(sysContent);
                if (bizDataFromMap == null) {
                    bizDataFromMap = new ArrayList<>();
                }
                // 生成BizUpload数据
                bizInfo.logId = item.getLogId();
                // The row id copied into logId just above lets deleteAll or
                // changeTargetDataToUploadFailStatus address this exact row after a resend.
                bizDataFromMap.add(bizInfo);
                map.put(sysContent, bizDataFromMap);
            }
        }
        // Returns on the first entry, so one call yields a single SysData group. HashMap iteration
        // order is unspecified, so which group comes first is not fixed. Example: rows A and B
        // share sys text S1 and row C has S2; the call returns either [A, B] with S1 or [C] with
        // S2, and the other rows stay for a later call.
        for (Map.Entry<String, List<Info>> entry : map.entrySet()) {
            // The map key is parsed back into SysData. If parsing yields null, the group is still
            // returned, with a null SysData.
            SysData sysData = JSONUtil.fromJson(entry.getKey(), SysData.class);
            if (sysData != null) {
                Logger.info("BizDao", "selectUploadFail SysData sessionId:" + sysData.sessionId);
            }// 取第一条数据的sysData
            return new UploadData(getType(), sysData, null, entry.getValue());
        }
        // Reached only when no row passed the filter above, for example when all loaded rows have
        // status 0.
        return null;
    }

    /**
     * Insert disk boolean.
     *
     * @param type    the type
     * @param sysData the sys data
     * @param bizData the biz data
     * @return the boolean
     */
    public boolean insertDisk(int type, SysData sysData, List<? extends Info> bizData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, sysData, bizData}, this,
                changeQuickRedirect, false, 38729,
                new Class[]{int.class, SysData.class, List.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Writes rows with status 0, marking events stored before any upload attempt. On success
        // the same objects, now carrying their logIds, are also tracked in diskBizInfoList.
        Logger.info(TAG, "insert new biz before upload ");
        boolean result = insertDisk(0, type, sysData, bizData);
        if (result) {
            // Only after a successful write, so this call never adds an event to diskBizInfoList
            // unless its rows were inserted.
            diskBizInfoList.addAll(bizData);
        }
        return result;
    }

    /**
     * Insert upload fail biz to disk boolean.
     *
     * @param type    the type
     * @param sysData the sys data
     * @param bizData the biz data
     * @return the boolean
     */
    public static boolean insertUploadFailBizToDisk(int type, SysData sysData,
                                                    List<? extends Info> bizData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, sysData, bizData}, null,
                changeQuickRedirect, true, 38730,
                new Class[]{int.class, SysData.class, List.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Static so it can run after an upload without a buffer instance. It writes status 1, the
        // status selectUploadFailDataGroupBySysData loads, and touches no instance list.
        Logger.info(TAG, "insert new biz after upload ");
        return insertDisk(1, type, sysData, bizData);
    }

    /**
     * Shared writer for both statuses. Each event becomes one row holding its own JSON and a copy
     * of the same SysData JSON. Returns false for null or empty input without calling BizDao.
     */
    private static boolean insertDisk(int status, int type, SysData sysData,
                                      List<? extends Info> bizData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{status, type, sysData, bizData}, null,
                changeQuickRedirect, true, 38731,
                new Class[]{int.class, int.class, SysData.class, List.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (bizData == null || bizData.isEmpty()) {
            return false;
        }
        List<BizDbDataEntity> entities = new ArrayList<>();
        // Serialized once and repeated in every row of this batch. Later reads group rows by this
        // exact string, so one batch always forms one group.
        String sysJson = JSONUtil.toJson(sysData);
        for (Info item : bizData) {
            String bizJson = JSONUtil.toJson(item);
            // logId is transient, so the event's JSON carries no id. The id exists only in the row
            // and is copied back below.
            BizDbDataEntity bizDbDataEntity = new BizDbDataEntity(type, bizJson, sysJson);
            bizDbDataEntity.setLogUploadStatus(status);
            entities.add(bizDbDataEntity);
        }
        BizDao.getInstance();
        // A false result leaves every event's logId as it was. The instance caller then skips
        // adding to diskBizInfoList.
        boolean result = BizDao.insert(entities);
        if (result) {
            // Assumes entities keep the order of bizData, so the i-th entity's id, read after the
            // insert, goes to the i-th event. For example, if three events' rows get ids 41, 42
            // and 43, the events get logId 41, 42 and 43 in that order.
            for (int i = 0; i < bizData.size(); i++) {
                bizData.get(i).logId = entities.get(i).getLogId();
            }
        }
        return result;
    }

    /**
     * Delete all. 将数据从数据库删除
     *
     * @param bizList the biz list
     */
    public static void deleteAll(List<? extends Info> bizList) {
        if (PatchProxy.proxy(new Object[]{bizList}, null, changeQuickRedirect, true, 38732,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Null or empty input returns before any database call.
        if (bizList == null || bizList.isEmpty()) {
            return;
        }
        // Collects one id per event in list order. An event that was never written still has the
        // default logId 0, and that 0 is passed along with the rest.
        long[] ids = new long[bizList.size()];
        for (int i = 0; i < bizList.size(); i++) {
            long id = bizList.get(i).logId;
            ids[i] = id;
        }
        BizDao.getInstance();
        boolean result = BizDao.deleteByIds(ids);
        // The row count is not checked against ids.length; only the boolean from BizDao is logged.
        Logger.info("BizDao", "batchDelete idsLength:" + ids.length + ",result:" + result);
    }

    /**
     * Change current type data to upload fail status.将数据库中当前类型的日志全部设置为上传失败
     *
     * @param type the type
     */
    public static void changeCurrentTypeDataToUploadFailStatus(int type) {
        // Delegates to BizDao.updateStatusByType for the given type code. It is not limited to the
        // rows one buffer instance wrote.
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 38733,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        BizDao.getInstance();
        BizDao.updateStatusByType(type);
    }

    /**
     * Change target data to upload fail status.将数据库中对应的日志改为上传失败
     *
     * @param type     the type
     * @param bizInfos the biz infos
     */
    public static void changeTargetDataToUploadFailStatus(int type, List<? extends Info> bizInfos) {
        if (PatchProxy.proxy(new Object[]{type, bizInfos}, null, changeQuickRedirect, true, 38734,
                new Class[]{int.class, List.class}, void.class).isSupported) {
            return;
        }
        // Null or empty input returns before any database call.
        if (bizInfos == null || bizInfos.isEmpty()) {
            return;
        }
        // Same id collection as deleteAll: the i-th slot holds the i-th event's logId.
        long[] ids = new long[bizInfos.size()];
        for (int i = 0; i < bizInfos.size(); i++) {
            ids[i] = bizInfos.get(i).logId;
        }
        BizDao.getInstance();
        boolean result = BizDao.updateStatusByIds(ids);
        Logger.info("BizDao",
                " uploadstatus to fail,type:" + type + ",idsLength:" + ids.length + ",result: "
                        + result);
    }

    /**
     * Base of every event payload. logId is transient, so Gson leaves it out of the JSON stored as
     * bizJson, and it has to be restored from the row id, as selectUploadFailDataGroupBySysData
     * does.
     */
    public static class Info implements Cloneable {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Zero until an insert succeeds or a stored row is read back. deleteAll and
         * changeTargetDataToUploadFailStatus send this value to BizDao.
         */
        public transient long logId;//数据库ID，内存中获取LogId，用于删除或修改数据库数据

        /**
         * Shallow copy through Object.clone: map fields in subclasses are shared with the
         * original, so editing a map in the copy also changes the source. If
         * CloneNotSupportedException is thrown, it logs and returns null.
         */
        @Override
        public Object clone() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 38746,
                    new Class[0],
                    Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            Object object = null;
            try {
                object = super.clone();
            } catch (CloneNotSupportedException e) {
                Logger.error("UploadData", "clone biz info error!");
            }
            return object;
        }
    }

    /**
     * Parses stored rows as LaunchInfo. Both config getters return 0, so server config gives this
     * type no period or size of its own.
     */
    public static class LaunchBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LaunchBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38747,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, LaunchInfo.class);
        }

        /**
         * 0 is outside isLegalPeriod, so if it is passed to setPeriod it becomes DEFAULT_PERIOD.
         */
        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            return 0;
        }

        /**
         * 0 passed to setMaxSize is ignored, so DEFAULT_MAXSIZE stays in effect.
         */
        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return 0;
        }

    }

    /**
     * Gson writes each field under the short key in its SerializedName. LaunchBiz rebuilds this
     * class from that JSON.
     */
    public static class LaunchInfo extends Info {

        @SerializedName("apst")//appStartTime
        public String appStartTime;

        @SerializedName("apet")//appEndTime
        public String appEndTime;

        @SerializedName("ct")//clientTime
        public String clientTime;
    }

    /**
     * Parses stored rows as LaunchStartInfo and reads its limits from the launchStart fields of
     * the server config.
     */
    public static class LaunchStartBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LaunchStartBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38749,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, LaunchStartInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38748,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or an out-of-range launchStartPeriod, falls back to
            // appConfig.launchStartPeriod, which is returned as is. For example, an uploadConfig
            // value of 150 fails isLegalPeriod, so the AppConfig value is used.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.launchStartPeriod)) {
                    return uploadConfig.launchStartPeriod;
                }
            }
            return appConfig.launchStartPeriod;
        }

        /**
         * Read directly with no range check. A non-positive value would be ignored if passed to
         * setMaxSize.
         */
        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.launchStartSize;
        }

    }

    /**
     * JSON payload rebuilt by LaunchStartBiz. The keys are the SerializedName values.
     */
    public static class LaunchStartInfo extends Info {

        @SerializedName("apstp")//appStartType
        public String appStartType;

        @SerializedName("apst")//appStartTime
        public String appStartTime;
    }

    /**
     * Serves the custom, common-click, stock and exposure types. getPeriod and getSize switch on
     * the type code, and any code not listed there is treated as custom.
     */
    public static class CustomBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CustomBiz(int type) {
            super(type);
            // Raises the batch threshold from 20 to 50 for every type built on this class, until
            // setMaxSize is called with another positive value.
            setMaxSize(50);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38739,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, CustomEventInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38740,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Delegates to the type switch in getPeriod below.
            return getPeriod(appConfig, uploadConfig);
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig}, this,
                    changeQuickRedirect, false, 38741,
                    new Class[]{ServerConfigEntity.AppConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Delegates to the type switch in getSize below.
            return getSize(appConfig);
        }

        @Override
        public void setRealtimeUpload(ServerConfigEntity.RealtimeUploadEventNameInfo info,
                                      Info data) {
            if (PatchProxy.proxy(new Object[]{info, data}, this, changeQuickRedirect, false, 38735,
                    new Class[]{ServerConfigEntity.RealtimeUploadEventNameInfo.class, Info.class},
                    void.class).isSupported) {
                return;
            }
            // Returning early while already online keeps a later non-matching event from clearing
            // a flag that an earlier event set before the next isUpload consumed it.
            if (info == null || isOnline()) {
                return;
            }
            // Only common-click and custom types check the server lists. Stock and exposure
            // buffers leave isOnline unchanged.
            switch (getType()) {
                case COMCLICK_BIZ:
                    setOnline(isRealtimeUpload(info.comclick, data));
                    break;
                case CUSTOM_BIZ:
                    setOnline(isRealtimeUpload(info.custom, data));
                    break;
                default:
                    break;
            }
        }

        /**
         * The event must carry the string "1" under sarealtime in eventDetail. Custom events then
         * match by eventName, and common clicks match by the pageid detail. Example: type 13, list
         * ["pay"], eventName "pay" and eventDetail {sarealtime: "1"} give true; the same event
         * with sarealtime "0" gives false.
         */
        private boolean isRealtimeUpload(List<String> pageIDs, Info data) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pageIDs, data}, this,
                    changeQuickRedirect, false,
                    38736,
                    new Class[]{List.class, Info.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // A null or empty server list means no event of this type is realtime.
            if (pageIDs == null || pageIDs.isEmpty()) {
                return false;
            }
            CustomEventInfo customEventInfo = ((CustomEventInfo) data);
            if (customEventInfo == null || customEventInfo.eventDetail == null) {
                return false;
            }
            // "1".equals is null-safe, so a missing sarealtime key returns false here.
            if (!"1".equals(customEventInfo.eventDetail.get("sarealtime"))) {
                return false;
            }
            if (CUSTOM_BIZ == getType()) {
                return pageIDs.contains(customEventInfo.eventName);
            } else if (COMCLICK_BIZ == getType()) {
                return pageIDs.contains(customEventInfo.eventDetail.get("pageid"));
            }
            return false;
        }

        /**
         * Two-step lookup: the UploadConfig field for this type wins when isLegalPeriod accepts
         * it; otherwise the AppConfig field is returned unchecked. Example: for EXPOSURE_BIZ, an
         * uploadConfig.exposurePeriod of 30 gives 30, while 0 or 200 gives
         * appConfig.exposurePeriod.
         */
        private int getPeriod(ServerConfigEntity.AppConfig appConfig,
                              ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38737,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // When uploadConfig is null, the first switch is skipped and only AppConfig is
            // consulted.
            if (uploadConfig != null) {
                int period;
                switch (getType()) {
                    case STOCK_BIZ:
                        period = uploadConfig.stockPeriod;
                        break;
                    case EXPOSURE_BIZ:
                        period = uploadConfig.exposurePeriod;
                        break;
                    case COMCLICK_BIZ:
                        period = uploadConfig.comclickPeriod;
                        break;
                    case CUSTOM_BIZ:
                    // CUSTOM_BIZ shares the default branch, so an unlisted type code reads the
                    // custom fields instead of failing.
                    default:
                        period = uploadConfig.customPeriod;
                }
                if (isLegalPeriod(period)) {
                    return period;
                }
            }
            switch (getType()) {
                case STOCK_BIZ:
                    return appConfig.stockPeriod;
                case EXPOSURE_BIZ:
                    return appConfig.exposurePeriod;
                case COMCLICK_BIZ:
                    return appConfig.comclickPeriod;
                case CUSTOM_BIZ:
                default:
                    return appConfig.customPeriod;
            }
        }

        /**
         * Same type mapping as getPeriod, without an UploadConfig step or a range check.
         */
        private int getSize(ServerConfigEntity.AppConfig appConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig}, this,
                    changeQuickRedirect, false, 38738,
                    new Class[]{ServerConfigEntity.AppConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            switch (getType()) {
                case STOCK_BIZ:
                    return appConfig.stockSize;
                case EXPOSURE_BIZ:
                    return appConfig.exposureSize;
                case COMCLICK_BIZ:
                    return appConfig.comclickSize;
                case CUSTOM_BIZ:
                default:
                    return appConfig.customSize;
            }
        }
    }

    /**
     * Gson shape holding a page name and a list of CustomEventInfo entries under the "data" key.
     * No method in this class reads it.
     */
    public static class ExposureData {

        @SerializedName("new_pg_nm")//newPageName
        public String newPageName;

        @SerializedName("data")
        public List<CustomEventInfo> exposureList;

    }

    /**
     * Payload shared by every type CustomBiz serves. getBizType chooses which of those types an
     * event belongs to.
     */
    public static class CustomEventInfo extends Info {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("event_name")//eventName
        public String eventName;

        @SerializedName("new_pg_nm")//newPageName
        public String newPageName;

        @SerializedName("ct")
        public String time;

        @SerializedName("viewtp")
        public String viewtp;

        /**
         * CustomBiz.isRealtimeUpload reads the sarealtime and pageid keys from this map.
         */
        @SerializedName("event_detail")//eventDetail
        public Map<String, String> eventDetail;

        /**
         * Maps an event name to the type code of the buffer that should hold it. Any other name,
         * null included, becomes CUSTOM_BIZ. Examples: "stock" gives 8, "exposure" gives 9, and
         * "share" gives 13.
         */
        public static int getBizType(String eventName) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventName}, null,
                    changeQuickRedirect, true, 38742,
                    new Class[]{String.class}, int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // The literal is compared first, so a null eventName falls through every branch to
            // CUSTOM_BIZ without throwing.
            if ("comclick".equals(eventName)) {
                return COMCLICK_BIZ;
            } else if ("exposure".equals(eventName)) {
                return EXPOSURE_BIZ;
            } else if ("stock".equals(eventName)) {
                return STOCK_BIZ;
            } else {
                return CUSTOM_BIZ;
            }
        }

        /**
         * Is exposure boolean.
         *
         * @return the boolean
         */
        public boolean isExposure() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 38743,
                    new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Uses the same literal that getBizType maps to EXPOSURE_BIZ. If either literal
            // changes, both must change together for the two to agree.
            return "exposure".equals(eventName);
        }

        /**
         * Is com click boolean.
         *
         * @return the boolean
         */
        public boolean isComClick() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 38744,
                    new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Same literal as the COMCLICK_BIZ branch of getBizType.
            return "comclick".equals(eventName);
        }

        /**
         * Is stock boolean.
         *
         * @return the boolean
         */
        public boolean isStock() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 38745,
                    new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Same literal as the STOCK_BIZ branch of getBizType.
            return "stock".equals(eventName);
        }
    }

    /**
     * Parses stored rows as PageInfo and reads its limits from the page fields of the server
     * config. It has no realtime rule.
     */
    public static class PageBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PageBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38755,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, PageInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38754,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or a pagePeriod outside 1 to 120, falls back to
            // appConfig.pagePeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.pagePeriod)) {
                    return uploadConfig.pagePeriod;
                }
            }
            return appConfig.pagePeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.pageSize;
        }
    }

    /**
     * Page-in buffer. Its realtime rule is driven by the server's pageIn list and by the extendPv
     * map of each event.
     */
    public static class PageInBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PageInBiz(int type) {
            super(type);
        }

        @Override
        public void setRealtimeUpload(ServerConfigEntity.RealtimeUploadEventNameInfo info,
                                      Info data) {
            if (PatchProxy.proxy(new Object[]{info, data}, this, changeQuickRedirect, false, 38756,
                    new Class[]{ServerConfigEntity.RealtimeUploadEventNameInfo.class, Info.class},
                    void.class).isSupported) {
                return;
            }
            // Same early return as CustomBiz: once online, the flag is kept until isUpload clears
            // it.
            if (info == null || isOnline()) {
                return;
            }
            setOnline(isRealtimeUpload(info.pageIn, data));
        }

        /**
         * Same rule as CustomBiz, but reading extendPv: sarealtime must be "1" and the pageid
         * value must appear in the list. For example, pageid "home" with list ["home"] and
         * sarealtime "1" gives true.
         */
        private boolean isRealtimeUpload(List<String> pageIDs, Info data) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pageIDs, data}, this,
                    changeQuickRedirect, false,
                    38757,
                    new Class[]{List.class, Info.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            if (pageIDs == null || pageIDs.isEmpty()) {
                return false;
            }
            PageInInfo pageInInfo = ((PageInInfo) data);
            // An event without an ext map can never be realtime.
            if (pageInInfo == null || pageInInfo.extendPv == null) {
                return false;
            }
            if (!"1".equals(pageInInfo.extendPv.get("sarealtime"))) {
                return false;
            }
            return pageIDs.contains(pageInInfo.extendPv.get("pageid"));
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38759,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, PageInInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38758,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or a pageInPeriod outside 1 to 120, falls back to
            // appConfig.pageInPeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.pageInPeriod)) {
                    return uploadConfig.pageInPeriod;
                }
            }
            return appConfig.pageInPeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.pageInSize;
        }
    }

    /**
     * Payload rebuilt by PageInBiz. Its ext map carries the realtime keys.
     */
    public static class PageInInfo extends Info {

        @SerializedName("new_pg_nm")//newPageName
        public String newPageName;

        @SerializedName("new_fpg_nm")//newFromPageName
        public String newFromPageName;

        @SerializedName("viewtp")
        public String viewtp;

        @SerializedName("it")//pageInTime
        public String pageInTime;

        /**
         * Serialized under the "ext" key. It holds the sarealtime and pageid entries that
         * PageInBiz checks.
         */
        @SerializedName("ext")//扩展参数
        public Map<String, String> extendPv;

        @SerializedName("sec")//sequenceNum
        public String sequenceNum;
    }

    /**
     * Payload rebuilt by PageBiz. The keys are the SerializedName values.
     */
    public static class PageInfo extends Info {

        @SerializedName("pg_nm")//pageName
        public String pageName;

        @SerializedName("fpg_nm")//fromPageName
        public String fromPageName;

        @SerializedName("viewtp")
        public String viewtp;

        @SerializedName("it")//pageInTime
        public String pageInTime;

        @SerializedName("ot")//pageOutTime
        public String pageOutTime;

        @SerializedName("ct")//clientTime
        public String clientTime;

        @SerializedName("new_pg_nm")//newPageName
        public String newPageName;

        @SerializedName("new_fpg_nm")//newFromPageName
        public String newFromPageName;

        @SerializedName("url")//url
        public String url;

        @SerializedName("ext")//扩展参数
        public Map<String, String> extendPv;

        @SerializedName(value = "sec")//sequenceNum
        public String sequenceNum;

        @SerializedName(value = "safc")
        public Map<String, String> safc;

        @SerializedName(value = "safp")
        public String safp;

        @SerializedName(value = "ab_test")
        public String abTest;

        /**
         * transient, so Gson neither writes it to stored JSON nor restores it. A PageInfo rebuilt
         * from a database row always has false here.
         */
        public transient boolean isNet;
    }


    /**
     * Parses stored rows as OrderInfo and reads its limits from the order fields of the server
     * config.
     */
    public static class OrderBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public OrderBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38753,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, OrderInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38752,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or an orderPeriod outside 1 to 120, falls back to
            // appConfig.orderPeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.orderPeriod)) {
                    return uploadConfig.orderPeriod;
                }
            }
            return appConfig.orderPeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.orderSize;
        }
    }

    /**
     * Payload rebuilt by OrderBiz. Its ext field has no SerializedName, so Gson uses the field
     * name "ext" as the key.
     */
    public static class OrderInfo extends Info {

        @SerializedName("item_id")//itemId
        public String itemId;

        @SerializedName("ct")//clientTime
        public String clientTime;

        @SerializedName("viewtp")
        public String viewtp;

        @SerializedName("order_id")//orderId
        public String orderId;

        //扩展参数
        public Map<String, String> ext;

        @SerializedName(value = "sec")//sequenceNum
        public String sequenceNum;
    }

    /**
     * Parses stored rows as RegisterInfo and reads its limits from the register fields of the
     * server config.
     */
    public static class RegisterBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public RegisterBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38766,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, RegisterInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38765,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or a registerPeriod outside 1 to 120, falls back to
            // appConfig.registerPeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.registerPeriod)) {
                    return uploadConfig.registerPeriod;
                }
            }
            return appConfig.registerPeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.registerSize;
        }
    }

    /**
     * Payload rebuilt by RegisterBiz. Like OrderInfo, its ext field is keyed by its own name.
     */
    public static class RegisterInfo extends Info {

        @SerializedName("reg")//registration
        public String registration;

        @SerializedName("ct")//clientTime
        public String clientTime;

        @SerializedName("viewtp")
        public String viewtp;

        //扩展参数
        public Map<String, String> ext;

        @SerializedName(value = "sec")//sequenceNum
        public String sequenceNum;
    }

    /**
     * Parses stored rows as SearchInfo and reads its limits from the search fields of the server
     * config.
     */
    public static class SearchBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public SearchBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38768,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, SearchInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38767,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or a searchPeriod outside 1 to 120, falls back to
            // appConfig.searchPeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.searchPeriod)) {
                    return uploadConfig.searchPeriod;
                }
            }
            return appConfig.searchPeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.searchSize;
        }
    }

    /**
     * Payload rebuilt by SearchBiz. Each field is written under the key named in its
     * SerializedName.
     */
    public static class SearchInfo extends Info {

        @SerializedName("keyword")//searchWord
        public String searchWord;

        @SerializedName("resultnum")//searchResultNum
        public String searchResultNum;

        @SerializedName("ct")//clientTime
        public String clientTime;

        @SerializedName("viewtp")
        public String viewtp;

        @SerializedName(value = "ext")//扩展参数
        public Map<String, String> ext;

        @SerializedName(value = "sec")//sequenceNum 参见PageInfo
        public String sequenceNum;

        @SerializedName(value = "ab_test")//abTest
        public String abTest;

        @SerializedName(value = "searchType")//searchType
        public String searchType;

        @SerializedName(value = "tgkeyword")//tgKeyWord
        public String tgKeyWord;

        @SerializedName(value = "tgsearchType")//tgSearchType
        public String tgSearchType;

        @SerializedName(value = "zskeyWord")//zsKeyWord
        public String zsKeyWord;

        @SerializedName(value = "zssearchType")//zsSearchType
        public String zsSearchType;
    }

    /**
     * Parses stored rows as LoginInfo and reads its limits from the login fields of the server
     * config.
     */
    public static class LoginBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LoginBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38751,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, LoginInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38750,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null uploadConfig, or a loginPeriod outside 1 to 120, falls back to
            // appConfig.loginPeriod unchecked.
            if (uploadConfig != null) {
                if (isLegalPeriod(uploadConfig.loginPeriod)) {
                    return uploadConfig.loginPeriod;
                }
            }
            return appConfig.loginPeriod;
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            return appConfig.loginSize;
        }
    }

    /**
     * Payload rebuilt by LoginBiz.
     */
    public static class LoginInfo extends Info {

        @SerializedName("loginuid")//登录ID
        public String loginUid;

        @SerializedName("ct")//clientTime
        public String clientTime;

        @SerializedName("sec")
        public String sequenceNum;
    }

    /**
     * Serves the play, playing, heartbeat and push types. All of them parse rows as PlayInfo, and
     * getPeriod and getSize switch on the type code.
     */
    public static class PlayBiz extends AbsBizData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PlayBiz(int type) {
            super(type);
        }

        @Override
        public Info transferBizObjFromJson(String json) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this,
                    changeQuickRedirect, false, 38764,
                    new Class[]{String.class}, Info.class);
            if (proxyResult.isSupported) {
                return (Info) proxyResult.result;
            }
            return JSONUtil.fromJson(json, PlayInfo.class);
        }

        @Override
        public int getUploadPeriod(ServerConfigEntity.AppConfig appConfig,
                                   ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38762,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            return getPeriod(appConfig, uploadConfig);
        }

        @Override
        public int getUploadSize(ServerConfigEntity.AppConfig appConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig}, this,
                    changeQuickRedirect, false, 38763,
                    new Class[]{ServerConfigEntity.AppConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            return getSize(appConfig);
        }

        /**
         * Same two-step lookup as CustomBiz.getPeriod. Unlike there, an unlisted type has no
         * fallback branch and gets 0.
         */
        private int getPeriod(ServerConfigEntity.AppConfig appConfig,
                              ServerConfigEntity.UploadConfig uploadConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig, uploadConfig}, this,
                    changeQuickRedirect, false, 38760,
                    new Class[]{ServerConfigEntity.AppConfig.class, ServerConfigEntity.UploadConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            int period;
            if (uploadConfig != null) {
                switch (getType()) {
                    case PLAY_BIZ:
                        period = uploadConfig.playPeriod;
                        break;
                    case PLAY_HEARTBEAT:
                        period = uploadConfig.playHeartBeatPeriod;
                        break;
                    case PLAYING_BIZ:
                        period = uploadConfig.playingPeriod;
                        break;
                    case PUSH_BIZ:
                        period = uploadConfig.pushPeriod;
                        break;
                    default:
                        // 0 fails isLegalPeriod, so an unlisted type falls through to the second
                        // switch and also returns 0.
                        period = 0;
                        break;
                }
                if (isLegalPeriod(period)) {
                    return period;
                }
            }
            switch (getType()) {
                case PLAY_BIZ:
                    return appConfig.playPeriod;
                case PLAY_HEARTBEAT:
                    return appConfig.playHeartBeatPeriod;
                case PLAYING_BIZ:
                    return appConfig.playingPeriod;
                case PUSH_BIZ:
                    return appConfig.pushPeriod;
                default:
                    return 0;
            }
        }

        /**
         * Unlisted types return 0, which setMaxSize would ignore.
         */
        private int getSize(ServerConfigEntity.AppConfig appConfig) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appConfig}, this,
                    changeQuickRedirect, false, 38761,
                    new Class[]{ServerConfigEntity.AppConfig.class},
                    int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            switch (getType()) {
                case PLAY_BIZ:
                    return appConfig.playSize;
                case PLAY_HEARTBEAT:
                    return appConfig.playHeartBeatSize;
                case PLAYING_BIZ:
                    return appConfig.playingSize;
                case PUSH_BIZ:
                    return appConfig.pushSize;
                default:
                    return 0;
            }
        }
    }

    /**
     * Its fields have no SerializedName, so Gson uses the field names themselves as JSON keys.
     */
    public static class PlayInfo extends Info {
        //播放事件点唯一标识

        public String id;
        //差异化统计上报点
        public Map<String, String> info;
        //扩展参数
        public Map<String, String> ext;
        //点击发生的时间
        public String clientTime;
        //上报点标识
        public String viewtp;
    }
}
