/*
 * Times three kinds of stall during ad playback (buffering, play start and prepare) by posting
 * delayed messages with what 1, 2 and 3 to a Handler whose handleMessage calls the matching
 * listener. A kind is armed only after its setter stored a positive timeout and a non-null
 * listener, and the matching end call removes the pending message before it fires.
 * onBufferingStart and onBufferingEnd must alternate, and each closed interval feeds
 * lastBufferingCost and totalBufferingCost. The Handler binds to the Looper of the thread that
 * constructs the monitor, so the monitor must be built on a Looper thread, and the callbacks run
 * there.
 */
package com.mivaro.oneplayer.ad.common.adblock;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 贴片广告缓冲监测器
 */
public class ADBufferingMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler timeoutHandler = new BlockTimeoutHandler();
    /**
     * True between onBufferingStart and onBufferingEnd, and used by both to reject a second call
     * of the same kind.
     */
    private boolean buffering;
    private long bufferingStartTime;
    private long bufferingTimeout;
    private long playTimeout;
    private long prepareTimeout;
    private long lastBufferingCost;
    private long totalBufferingCost;
    private OnBlockTimeoutListener bufferingTimeoutListener;
    private OnBlockTimeoutListener playTimeoutListener;
    private OnBlockTimeoutListener prepareTimeoutListener;

    /**
     * 滞缓超时回调
     */
    public interface OnBlockTimeoutListener {
        void onTimeout();
    }

    /**
     * 开启播放超时监测。配合setPlayTimeout，设置监测时间、注册超时回调
     */
    public void schedulePlayTimeout() {
        // If a runtime patch is installed and reports the call as supported, the patch has handled
        // it and the body is skipped. Every patched method here opens with the same check.
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playTimeoutListener != null && playTimeout > 0) {
            // No earlier message 2 is removed, so repeated calls queue several; the first one to
            // fire clears the rest in handleMessage.
            timeoutHandler.sendEmptyMessageDelayed(2, playTimeout);
        }
    }

    /**
     * 开启初始化超时检测
     */
    public void schedulePrepareTimeout() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (prepareTimeoutListener != null && prepareTimeout > 0) {
            // Removing first keeps a single pending prepare message, so a second call restarts the
            // countdown.
            timeoutHandler.removeMessages(3);
            timeoutHandler.sendEmptyMessageDelayed(3, prepareTimeout);
        }
    }

    /**
     * 终止初始化超时检测计时
     */
    public void endPrepare() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        timeoutHandler.removeMessages(3);
        LogUtils.info("adlog: ADBlock prepare end");
        // This also closes a buffering interval opened by onBufferingStart; when none is open,
        // onBufferingEnd only logs an error.
        onBufferingEnd();
    }

    /**
     * 开始缓冲拦截计时
     */
    public void onBufferingStart() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second start without an end keeps the first start time and posts no second timeout.
        if (buffering) {
            LogUtils.error("adlog: ADBlock Call onBufferingEnd to stop the last buffering");
        } else {
            buffering = true;
            bufferingStartTime = SystemClock.elapsedRealtime();
            // Cleared so that getLastBufferingCost reads 0 while an interval is still open.
            lastBufferingCost = 0;
            if (bufferingTimeoutListener != null && bufferingTimeout > 0) {
                timeoutHandler.sendEmptyMessageDelayed(1, bufferingTimeout);
            }
            LogUtils.info("adlog: ADBlock buffering start");
        }
    }

    /**
     * 终止缓冲拦截计时
     */
    public void onBufferingEnd() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34428, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!buffering) {
            LogUtils.error("adlog: ADBlock Call onBufferingStart first to start monitor");
            return;
        }
        timeoutHandler.removeMessages(1);
        buffering = false;
        long bufferingEndTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so the cost is never negative. For example, a start at
        // 10000 ms and an end at 12500 ms give 2500, and a 3000 ms timeout message is removed
        // before it fires.
        long cost = bufferingEndTime - bufferingStartTime;
        lastBufferingCost = cost;
        LogUtils.info("adlog: ADBlock buffering end, buffering cost : " + cost);
        totalBufferingCost += cost;
    }

    /**
     * 获取上次缓冲耗时
     */
    public long getLastBufferingCost() {
        return lastBufferingCost;
    }

    /**
     * 重置拦截监测参数
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0],
            this, changeQuickRedirect, false, 34429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("adlog: ADBlock reset ");
        timeoutHandler.removeMessages(1);
        timeoutHandler.removeMessages(2);
        timeoutHandler.removeMessages(3);
        buffering = false;
        // The other timeouts and all listeners stay set, but prepareTimeout is cleared, so
        // schedulePrepareTimeout does nothing until setPrepareTimeout runs again.
        // lastBufferingCost keeps its value.
        bufferingStartTime = 0;
        totalBufferingCost = 0;
        prepareTimeout = 0;
    }

    /**
     * 设置缓冲超时回调，超过timeout仍然缓冲，则触发回调
     *
     * @param timeout  缓冲超时时间
     * @param listener 超时回调
     */
    public void setBufferingTimeout(long timeout, OnBlockTimeoutListener listener) {
        bufferingTimeout = timeout;
        bufferingTimeoutListener = listener;
    }

    /**
     * 设置播放超时回调，超过timeout则触发回调
     *
     * @param timeout  播放超时时间
     * @param listener 超时回调
     */
    public void setPlayTimeout(long timeout, OnBlockTimeoutListener listener) {
        playTimeout = timeout;
        playTimeoutListener = listener;
    }

    /**
     * 设置播放初始化超时回调，超过timeout则触发回调
     *
     * @param timeout  播放初始化超时时间
     * @param listener 超时回调
     */
    public void setPrepareTimeout(long timeout, OnBlockTimeoutListener listener) {
        prepareTimeout = timeout;
        prepareTimeoutListener = listener;
    }

    private class BlockTimeoutHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg},
                this, changeQuickRedirect, false, 34430, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clearing all three kinds first means that whichever timeout fires first cancels the
            // others still pending.
            removeMessages(1);
            removeMessages(2);
            removeMessages(3);
            if (msg.what == 1) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + bufferingTimeout);
                bufferingTimeoutListener.onTimeout();
            } else if (msg.what == 2) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + playTimeout);
                playTimeoutListener.onTimeout();
            } else if (msg.what == 3) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + prepareTimeout);
                prepareTimeoutListener.onTimeout();
            }
        }
    }
}
