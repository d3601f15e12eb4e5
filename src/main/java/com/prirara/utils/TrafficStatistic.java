package com.prirara.utils;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures the bytes this app sends and reports the rate in bits per second to its task once per
 * period, from start until stop.
 */
public class TrafficStatistic {

    private final ITrafficStatsTask mTask;
    private final int mPeriod;
    private Timer mTimer;
    private long mLastBytes;
    private long mLastTime;

    public TrafficStatistic(ITrafficStatsTask task, int periodMs) {
        mTask = task;
        mPeriod = periodMs;
    }

    public synchronized void start() {
        if (mTimer != null) {
            return;
        }
        mLastBytes = TrafficStats.getUidTxBytes(Process.myUid());
        mLastTime = SystemClock.elapsedRealtime();
        mTimer = new Timer("traffic-stats");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sample();
            }
        }, mPeriod, mPeriod);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void sample() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - mLastTime;
        // The counter is unsupported (-1) on some devices: nothing is reported then.
        if (bytes >= 0 && mLastBytes >= 0 && elapsed > 0 && mTask != null) {
            mTask.trafficStats(now, (bytes - mLastBytes) * 8 * 1000 / elapsed);
        }
        mLastBytes = bytes;
        mLastTime = now;
    }
}
