/*
 * Counts down a total time in fixed steps on the Android message loop and reports progress to a
 * subclass through onTick and onFinish. start schedules the first step one interval after it is
 * called. Each step runs under a lock on the timer. It subtracts one interval and then either
 * finishes, waits out a shorter final gap without a tick, or ticks and schedules the next step.
 * cancel drops the pending steps and clears the handler, so a later start can no longer schedule
 * anything.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class HomeCountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long intervalMillis;
    private long totalMillis;
    /**
     * Shared between start and the handler, which both lock on the timer before reading or
     * changing it.
     */
    private long remainingMillis;

    public HomeCountDownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = totalMillis;
    }

    public abstract void onTick(long remainingMillis, int percentage);

    public abstract void onFinish();

    public final void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting the handler to null turns any later cancel into a no-op. After that, start only
        // reaches onFinish when no time is left.
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler = null;
        }
    }

    public final synchronized HomeCountDownTimer start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18970, new Class[0], HomeCountDownTimer.class);
        if (result.isSupported) {
            return (HomeCountDownTimer) result.result;
        }
        // A total of zero or less finishes at once without scheduling a step, so the handler's
        // division by totalMillis never runs with zero.
        if (this.remainingMillis <= 0L) {
            this.onFinish();
            return this;
        } else {
            if (this.handler != null) {
                // No tick is sent at start; the first onTick arrives one full interval later.
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.intervalMillis);
            }
            return this;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer, so that
     * thread must have one, and all ticks run on it.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18971, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            synchronized (HomeCountDownTimer.this) {
                if (msg.what == 1) {
                    // Example with total 2500 and interval 1000: the first step leaves 1500 and
                    // ticks at 40 percent; the next leaves 500, below one interval, so it only
                    // waits 500; the last leaves -500 and calls onFinish.
                    remainingMillis -= intervalMillis;
                    if (remainingMillis <= 0L) {
                        onFinish();
                    } else if (remainingMillis < intervalMillis) {
                        // last partial step: wait only for what is left, without a tick
                        sendMessageDelayed(obtainMessage(1), remainingMillis);
                    } else {
                        // The percentage is the elapsed share of the total, rounded down by
                        // integer division; for example (2500 - 1500) * 100 / 2500 = 40.
                        int progress = new Long((totalMillis - remainingMillis) * 100 / totalMillis).intValue();
                        HomeCountDownTimer.this.onTick(remainingMillis, progress);
                        sendMessageDelayed(obtainMessage(1), intervalMillis);
                    }
                }

            }
        }
    };
}
