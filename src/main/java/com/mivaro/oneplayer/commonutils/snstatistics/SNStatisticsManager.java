/*
 * Process-wide singleton that forwards play, online-play, heartbeat, ad and custom statistics
 * events to the SaStatisticWrapper taken from SaStatisticHelper. SNStatisticsHelper turns play,
 * online-play and heartbeat events into two parameter maps, which go out through setTypeParams,
 * each with its own fixed data type. Ad and custom events go out through setCustomEvent instead.
 * Nothing reaches the wrapper until init has been called with enabled true, since the flag starts
 * false. A registered StatsCallback still sees play and online-play maps while sending is off, and
 * wrapper exceptions are swallowed or logged, never thrown to callers.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.mivaro.oneplayer.utils.sastatistic.sdk.SaStatisticWrapper;

import java.util.Map;

public class SNStatisticsManager {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The single instance keeps the Context passed to init for as long as the process lives, which
     * is what this lint warning is about.
     */
    @SuppressLint("StaticFieldLeak")
    private static SNStatisticsManager instance;
    /**
     * Fetched once, on the first getInstance call, and then shared by every later send.
     */
    private final SaStatisticWrapper saWrapper;
    private StatsCallback statsCallback;
    private Context context;
    /**
     * Starts false, so every event sent before init(context, true) is dropped without error.
     */
    private boolean enabled;

    private SNStatisticsManager() {
        saWrapper = SaStatisticHelper.getSaStatisticWrapper();
    }

    public static SNStatisticsManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, quickRedirect, true, 35059, new Class[]{}, SNStatisticsManager.class);
        if (proxy.isSupported) {
            return (SNStatisticsManager) proxy.result;
        }

        if (instance == null) {
            synchronized (SNStatisticsManager.class) {
                if (instance == null) {
                    instance = new SNStatisticsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Records the context and the enabled flag. Calling this again with false stops all later sends.
     */
    public void init(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void setCustomEvent(String eventName, String key, Map map) {
        if (PatchProxy.proxy(new Object[]{eventName, key, map}, this, quickRedirect, false, 35060, new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!enabled) {
            return;
        }

        // An exception from the wrapper is dropped without any logging here, unlike setTypeParams,
        // which logs it.
        try {
            saWrapper.setCustomEvent(eventName, key, map);
        } catch (Exception ignored) {
        }
    }

    public void setAdParams(String advertType, @NonNull SNStatsPlayParams adParams) {
        if (PatchProxy.proxy(new Object[]{advertType, adParams}, this, quickRedirect, false, 35061, new Class[]{String.class, SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }

        // advertType becomes the event name and the key is an empty string; the enabled check
        // happens inside setCustomEvent.
        setCustomEvent(advertType, "", SNStatisticsHelper.getAdParams(adParams));
    }

    public void setHeartBeatEvent(@NonNull SNStatsPlayParams statsPlayParams) {
        if (PatchProxy.proxy(new Object[]{statsPlayParams}, this, quickRedirect, false, 35062, new Class[]{SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }

        // There is no callback and no enabled check at this level; setTypeParams drops the event
        // when sending is off.
        setTypeParams(23, SNStatisticsHelper.getHeartBeatParams(statsPlayParams), SNStatisticsHelper.getHeartBeatExtMapParams(statsPlayParams));
    }

    public void setPlayParams(@NonNull SNStatsPlayParams statsPlayParams) {
        if (PatchProxy.proxy(new Object[]{statsPlayParams}, this, quickRedirect, false, 35063, new Class[]{SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }

        // The callback runs before the enabled check, so it still gets data while sending is off.
        // The helper builds the maps again for the send, so the callback and the wrapper get
        // separate map objects. In this class the last argument 1 marks play params.
        if (statsCallback != null) {
            statsCallback.onStatisticInfo(SNStatisticsHelper.getPlayParams(statsPlayParams), SNStatisticsHelper.getPlayExtMapParams(statsPlayParams), 1);
        }
        if (!enabled) {
            return;
        }
        setTypeParams(15, SNStatisticsHelper.getPlayParams(statsPlayParams), SNStatisticsHelper.getPlayExtMapParams(statsPlayParams));
    }

    public void setPlayOnlineParams(@NonNull SNStatsPlayParams statsPlayParams) {
        if (PatchProxy.proxy(new Object[]{statsPlayParams}, this, quickRedirect, false, 35064, new Class[]{SNStatsPlayParams.class}, Void.TYPE).isSupported) {
            return;
        }

        // Same order as setPlayParams: callback first, then the enabled check, with 2 marking
        // online-play params for the callback.
        if (statsCallback != null) {
            statsCallback.onStatisticInfo(SNStatisticsHelper.getPlayOnlineParams(statsPlayParams),
                    SNStatisticsHelper.getPlayOnlineExtMapParams(statsPlayParams), 2);
        }
        if (!enabled) {
            return;
        }
        setTypeParams(16, SNStatisticsHelper.getPlayOnlineParams(statsPlayParams), SNStatisticsHelper.getPlayOnlineExtMapParams(statsPlayParams));
    }

    private void setTypeParams(int type, Map<String, String> map, Map<String, String> extMap) {
        if (PatchProxy.proxy(new Object[]{type, map, extMap}, this, quickRedirect, false, 35065, new Class[]{int.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!enabled) {
            return;
        }

        try {
            // Reached only when enabled is true. The debug line comes after the send, so it is
            // written only when the wrapper call returns normally.
            saWrapper.setTypeParams(context, type, "oneplayer", map, extMap);
            LogUtils.debug("SNStats sdk dataType = " + type + ",map:" + map + "=============extMap:" + extMap);
        } catch (Exception e) {
            LogUtils.error("SNStatisticsManager Exception:" + e);
        }
    }

    /**
     * Passing null removes the callback. Only setPlayParams and setPlayOnlineParams call it.
     */
    public void setStatsCallback(StatsCallback statsCallback) {
        this.statsCallback = statsCallback;
    }
}
