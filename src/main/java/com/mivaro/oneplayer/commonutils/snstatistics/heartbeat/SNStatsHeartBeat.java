/*
 * Refreshes a shared play-params object and forwards it as a playback statistics event. Both
 * public entry points pass through updateCommonSNStatsPlayParams, which recomputes the heartbeat
 * play time and bumps the sequence id. Each then stamps an action event and hands the same object
 * to the SNStatisticsManager singleton. onHBEvent also records the interval, and it returns
 * without sending when a non-null context's process is not in the foreground. The params object is
 * changed in place, so every sent event advances its playseqid.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.heartbeat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.ParseUtil;

import java.util.Iterator;
import java.util.List;

public class SNStatsHeartBeat {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Derives the heartbeat play time from elapsedRealtime. With no stored play time and
     * playStartTime 10000 at now 15000, it is 5000. With stored play time 3000, resumeTime 12000,
     * status "4" and now 15000, it is 3000 + 3000 = 6000; any other status uses 3000 as stored. If
     * play time is positive but resumeTime is not, the heartbeat time is left as it was.
     */
    private static void updateCommonSNStatsPlayParams(SNStatsPlayParams sNStatsPlayParams) {
        if (PatchProxy.proxy(new Object[]{sNStatsPlayParams}, null, patchRedirect, true, 35162, new Class[]{SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        long playTime = ParseUtil.parseLong(sNStatsPlayParams.getPlayTime());
        if (playTime <= 0) {
            if (sNStatsPlayParams.playStartTime > 0) {
                sNStatsPlayParams.setHbPlayTime(SystemClock.elapsedRealtime() - sNStatsPlayParams.playStartTime);
            }
        } else if (sNStatsPlayParams.resumeTime > 0) {
            String status = sNStatsPlayParams.getStatus();
            sNStatsPlayParams.setHbPlayTime(!TextUtils.isEmpty(status) && status.equals("4") ? (SystemClock.elapsedRealtime() - sNStatsPlayParams.resumeTime) + playTime : playTime);
        }
        // Runs on every path, including those that set no heartbeat time, so each event gets the
        // next sequence id.
        sNStatsPlayParams.setPlayseqid(sNStatsPlayParams.getPlayseqid() + 1);
    }

    /**
     * Sends a named event; null params are ignored before anything is changed.
     */
    public static void onEvent(String str, SNStatsPlayParams sNStatsPlayParams) {
        if (PatchProxy.proxy(new Object[]{str, sNStatsPlayParams}, null, patchRedirect, true, 35163, new Class[]{String.class, SNStatsPlayParams.class}, Void.TYPE).isSupported || sNStatsPlayParams == null) {
            return;
        }
        updateCommonSNStatsPlayParams(sNStatsPlayParams);
        sNStatsPlayParams.setActionevent(str);
        SNStatisticsManager.getInstance().setHeartBeatEvent(sNStatsPlayParams);
    }

    public static void onHBEvent(Context context, long interval, SNStatsPlayParams sNStatsPlayParams) {
        if (PatchProxy.proxy(new Object[]{context, new Long(interval), sNStatsPlayParams}, null, patchRedirect, true, 35164, new Class[]{Context.class, Long.TYPE, SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context skips the foreground check entirely, so the heartbeat is still sent.
        if (context != null && !isRunningForeground(context)) {
            return;
        }
        if (sNStatsPlayParams != null) {
            updateCommonSNStatsPlayParams(sNStatsPlayParams);
            sNStatsPlayParams.setHeartbeat(interval);
            sNStatsPlayParams.setActionevent("hb");
            SNStatisticsManager.getInstance().setHeartBeatEvent(sNStatsPlayParams);
        }
    }

    /**
     * Falls back to true whenever the check cannot be made: null context, no ActivityManager, an
     * empty or null process list, or any exception. A heartbeat is therefore suppressed only when
     * the list was read and no entry both has foreground importance and matches this app's process
     * name.
     */
    private static boolean isRunningForeground(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 35165, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null) {
            return true;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return true;
            }
            List runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() <= 0) {
                return true;
            }
            Iterator it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it.next();
                // 100 is the foreground importance level
                if (runningAppProcessInfo.importance == 100 && runningAppProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
