/*
 * Times out outgoing packets in the same way as the group monitor, but with passes every 30 s.
 * track registers a listener under the packet's header id and starts one delayed pass on a static
 * single-thread scheduler. Each pass fails the listeners that have waited longer than their
 * timeout and reschedules itself while any remain. The state is shared under the singleton's lock,
 * and a statistics failure is logged once per track call regardless of biz type.
 */
package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 收发消息异常监控
 *
 */
public class SendMessageMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SendMessageMonitor";

    private static final SendMessageMonitor INSTANCE = new SendMessageMonitor();
    /**
     * 每次监控线程运行时隔30s执行
     */
    private static final int DEFAULT_TRACK_STEP_TIME = 30 * 1000;

    /**
     * Guards against scheduling a second pass while one is pending; the running pass clears it
     * before deciding whether to reschedule.
     */
    private volatile boolean isTracking = false;
    private Map<String, MessageOutListener> trackers = new ConcurrentHashMap<String, MessageOutListener>();
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private Context mContext;
    /**
     * Reset by each track call and set after the first report, limiting reports to one per tracked
     * packet.
     */
    private boolean hasReport = false;
    private String bizType = "";

    private SendMessageMonitor() {
    }

    public static SendMessageMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Packet<?> packet, MessageOutListener messageSendListener, Context context) {
        // A loaded Robust patch takes over this method here.
        if (PatchProxy.proxy(new Object[]{packet, messageSendListener, context}, this, changeQuickRedirect, false, 32299, new Class[]{Packet.class, MessageOutListener.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Header header = packet.getHead();
        String id = header.getId();
        if (!TextUtils.isEmpty(id) && messageSendListener != null) {
            bizType = header.getBiz();
            hasReport = false;
            mContext = context;
            // Re-tracking an id replaces its earlier listener, which gets no onFailed call.
            cancelTrack(id);
            trackers.put(id, messageSendListener);
            // Schedules a pass only if none is pending; an existing pass will see this entry.
            startTracking();
        }
    }

    /**
     * 获取并删除对应监听器
     */
    public synchronized MessageOutListener cancelTrack(String messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 32300, new Class[]{String.class}, MessageOutListener.class);
        if (result.isSupported) {
            return (MessageOutListener) result.result;
        }
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        // Null for an empty or unknown id, so a listener is handed out to one caller only.
        if (trackers.containsKey(messageId)) {
            return trackers.remove(messageId);
        }
        return null;
    }

    private synchronized boolean canStopTrack() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32301, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return trackers.size() == 0;
    }

    private synchronized void startTracking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (canStopTrack()) {
            SuningLog.d(TAG, "_fun#startTracking:no track msg,stop tracking");
            return;
        }
        if (!isTracking) {
            SuningLog.d(TAG, "_fun#startTracking:start tracking");
            isTracking = true;

            executor.schedule(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32305, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.d(TAG, "Tracking message time out start");
                    checkTrackMessage();
                    // Cleared before startTracking so that the chain continues while listeners
                    // remain and stops once the map is empty.
                    isTracking = false;
                    startTracking();
                    SuningLog.d(TAG, "Tracking message time out end");
                }
            }, DEFAULT_TRACK_STEP_TIME, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stopTracking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only clears the map; a pending pass still runs, sees no entries, and does not
        // reschedule.
        trackers.clear();
    }

    private synchronized void checkTrackMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long currentTime = DataUtils.getStepMessageTime();
        // ConcurrentHashMap's iterator allows the cancelTrack removals made inside this loop.
        Iterator<Map.Entry<String, MessageOutListener>> it = trackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MessageOutListener> entry = it.next();
            String messageId = entry.getKey();
            if (TextUtils.isEmpty(messageId)) {
                continue;
            }

            MessageOutListener listener = entry.getValue();
            long timeSpace = currentTime - listener.getCreateTime();
            // For example, with the default 60000 ms timeout and 30 s passes, an entry at an
            // elapsed 45000 ms is kept and fails on the next pass, at about 75000 ms. cancelTrack
            // removes the listener first, so onFailed fires once.
            if (timeSpace > listener.getTimeOut()) {
                listener = cancelTrack(messageId);
                if (listener != null) {
                    listener.onFailed(messageId, 36865);
                }
            }
            // Runs whether or not this entry has timed out. The first entry the loop reaches after
            // a track call is reported, and biz type "0001" adds a second report that also passes
            // this class.
            if (!hasReport) {
                SuningLog.d(TAG, "_fun#checkTrackMessage:timeSpace = " + timeSpace);
                LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext,
                        "云信会话页面",
                        "",
                        LogStatisticsUtils.getLogCode("appsocketsend", "2100010"),
                        "消息回执收取失败-30秒,消息ID为" + messageId);
                if ("0001".equals(bizType)) {
                    LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext,
                            "云信会话页面",
                            "",
                            LogStatisticsUtils.getLogCode("appsocketsend", "2100010"),
                            "消息回执收取失败-30秒,消息ID为" + messageId, getClass());
                }
                hasReport = true;
                // With hasReport set and bizType cleared, later passes log nothing until the next
                // track call.
                bizType = "";
            }
        }
    }
}
