/*
 * Holds the state one playback statistics implementation works on: the context, an SNStatsBase
 * collaborator, several params objects and elapsedRealtime timestamps. The builder-style setters
 * return this so they can be chained; setSNStatsBaseImp does not. resetData re-stamps the timing
 * fields and clears the paused and ended flags. playComplete finalizes the params at the end of
 * playback. It reads isPlaying, playStartTime, watchStartTime and sessionTag from statsBase and
 * calls statsBase.onPlayEnd() last.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.battery.PowerMonitorHelper;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacOnlineParams;
import com.mivaro.oneplayer.commonutils.snstatistics.dac.SNDacParams;
import com.mivaro.oneplayer.utils.ParseUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class SNStatsAbs {
    public static ChangeQuickRedirect patchRedirect;
    Context context;
    SNStatsBase statsBase;
    SNStatsPlayParams playParams;
    SNStatsStartPlayParams startPlayParams;
    SNDacParams dacParams;
    SNDacOnlineParams dacOnlineParams;
    /**
     * These start at construction time and are re-stamped together by resetData; within this class
     * they are only written.
     */
    long openTime = SystemClock.elapsedRealtime();
    long prepareTime = SystemClock.elapsedRealtime();
    boolean isPaused = false;
    boolean isEnded = false;
    long seekTime = SystemClock.elapsedRealtime();
    long bufferTime = SystemClock.elapsedRealtime();

    SNStatsAbs() {

    }

    SNStatsAbs setSNStatsPlayBuilder(SNStatsPlayParams sNStatsPlayParams) {
        playParams = sNStatsPlayParams;
        return this;
    }

    SNStatsAbs setSNStatsStartPlayBuilder(SNStatsStartPlayParams params) {
        startPlayParams = params;
        return this;
    }

    SNStatsAbs setSNDacBuilder(SNDacParams sNDacParams) {
        dacParams = sNDacParams;
        return this;
    }

    SNStatsAbs setSNDacOnlineBuilder(SNDacOnlineParams sNDacOnlineParams) {
        dacOnlineParams = sNDacOnlineParams;
        return this;
    }

    SNStatsAbs setContext(Context context) {
        this.context = context;
        return this;
    }

    void setSNStatsBaseImp(SNStatsBase sNStatsBase) {
        statsBase = sNStatsBase;
    }

    void resetData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        openTime = SystemClock.elapsedRealtime();
        prepareTime = SystemClock.elapsedRealtime();
        isPaused = false;
        isEnded = false;
        seekTime = SystemClock.elapsedRealtime();
        bufferTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns "" when the query parameter is absent or empty. Otherwise it returns the
     * URL-decoded, trimmed value, so "a%20b+c%20" becomes "a b c".
     */
    String getUrlStrParam(Uri uri, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, name}, this, patchRedirect, false, 35167, new Class[]{Uri.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String queryParameter = uri.getQueryParameter(name);
        return !TextUtils.isEmpty(queryParameter) ? String.valueOf(getDecodeParam(queryParameter)) : "";
    }

    private String getDecodeParam(String param) {
        String decoded = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, 35168, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (TextUtils.isEmpty(param)) {
            return param;
        } else {
            try {
                // URLDecoder also turns "+" into a space. If this throws, decoded stays null and
                // "" is returned. The result is trimmed.
                decoded = URLDecoder.decode(param, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return decoded == null ? "" : decoded.trim();
        }
    }

    /**
     * The same code is written to both error-code fields of playParams. Error types 1 and 4 map
     * the success flag to "3" and every other type maps it to "5"; for example, playComplete's
     * default type 5 gives "5". dacParams receives only the code.
     */
    void setErrorCodeInfo(int errorCode, int errorType) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), new Integer(errorType)}, this, patchRedirect, false, 35169, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playParams != null) {
            playParams.setErrorCode(errorCode);
            playParams.setOPerrorCode(errorCode);
            playParams.setErrorType(errorType);
            playParams.setIsPlaySuccess((errorType == 1 || errorType == 4) ? "3" : "5");
        }
        if (dacParams != null) {
            dacParams.setErrorcode(errorCode);
        }
    }

    /**
     * Returns true when the context, the ActivityManager or the process list is missing. Otherwise
     * it returns true only if an entry with foreground importance has this app's process name.
     */
    boolean isRunningForeground(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 35170, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null) {
            return true;
        }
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
    }

    /**
     * Called at the end of playback to fill final statuses and timings before
     * statsBase.onPlayEnd().
     */
    void playComplete() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 35171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only when both collaborators exist and statsBase is not playing. An empty video id
        // returns from the whole method here, which skips stopMonitor, the later fields and
        // onPlayEnd.
        if (!(statsBase == null || playParams == null)) {
            if (!statsBase.isPlaying) {
                playParams.setPlayStatus("1");
                playParams.setStatus("1");
                if (TextUtils.isEmpty(playParams.getVideoId())) {
                    return;
                }
                long playTime = ParseUtil.parseLong(playParams.getPlayTime());
                long effectiveTime = ParseUtil.parseLong(playParams.getPlayTimeEffective());
                String isAdRequest = playParams.getIsAdRequest();
                // For an ad request with no recorded play time, the time since playStartTime is
                // used: a start at 20000 and now 23500 give 3500.
                if (!TextUtils.isEmpty(isAdRequest) && isAdRequest.equals("1") && playTime == 0 && statsBase.playStartTime > 0) {
                    playTime = SystemClock.elapsedRealtime() - statsBase.playStartTime;
                    playParams.setPlayTime(playTime);
                }
                // A fixed code with type 5 is recorded only when no error code was set earlier, so
                // a real error is kept.
                if (playParams.getErrorCode() == 0) {
                    setErrorCodeInfo(90108, 5);
                }
                // resetPlayTime follows onPlayStart, so the play time and effective time read
                // above are written back afterwards to keep them.
                statsBase.onPlayStart();
                playParams.resetPlayTime();
                playParams.setPlayTime(playTime);
                playParams.setPlayTimeEffective(effectiveTime);
            }
        }
        PowerMonitorHelper.getInstance(context).stopMonitor();
        // Both statuses become "5". timeBetweenAndReturn is the number of milliseconds since
        // playStartTime, and it is set only once a start time exists.
        if (!(playParams == null)) {
            playParams.setPlayStatus("5");
            playParams.setStatus("5");
            if (statsBase != null && statsBase.playStartTime > 0) {
                playParams.setTimeBetweenAndReturn(String.valueOf(SystemClock.elapsedRealtime() - statsBase.playStartTime));
            }
            // DRM play is flagged only for the session tag "dashInterTrust".
            if (!(statsBase == null || TextUtils.isEmpty(statsBase.sessionTag) || !statsBase.sessionTag.equals("dashInterTrust"))) {
                playParams.setDrmPlay("1");
            }
        }
        if (!(dacParams == null)) {
            if (statsBase != null) {
                // Watch time is the number of seconds since watchStartTime, to four decimals:
                // 10000 to 12345 gives "2.3450". It is formatted in the default locale, so a comma
                // may be the separator. A non-successful play reports "0".
                if (dacParams.getIsSuccess() == 1) {
                    dacParams.setWatchTime(String.format(Locale.getDefault(), "%.4f", Float.valueOf(((float) (SystemClock.elapsedRealtime() - statsBase.watchStartTime)) / 1000.0f)));
                } else {
                    dacParams.setWatchTime("0");
                }
                // Integer division truncates, so 2999 ms becomes 2 seconds.
                dacParams.setTimeBwteenAndRetrun((int) ((SystemClock.elapsedRealtime() - statsBase.playStartTime) / 1000));
            }
            // Uses wall-clock epoch seconds, unlike the elapsedRealtime values used elsewhere.
            dacParams.setPlayStopTime(Long.toString(System.currentTimeMillis() / 1000));
        }
        // Called last, after every statsBase field this method needs has been read.
        if (statsBase != null) {
            statsBase.onPlayEnd();
        }
    }
}
