package com.mivaro.oneplayer.ad.common.adblock;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

/**
 * The ad-blocking (stall) limits from the player settings, in ms: one stall at most
 * singleBlockTime, the ad may overrun its length by totalBlockTime, loading takes at most
 * maxLoadTime; after maxSkipCount stalled ads in a row the rest is skipped.
 */
public class ADBlockConfig {
    public final long singleBlockTime;
    public final long totalBlockTime;
    public final long maxLoadTime;
    public final int maxSkipCount;
    /** Stalls are watched only when a stall limit is set. */
    public final boolean enabled;

    public ADBlockConfig(Context context) {
        singleBlockTime = SettingConfig.AdInfo.getStuckLongestTime(context);
        totalBlockTime = SettingConfig.AdInfo.getMaxSinglePieceAdditionalPlayTime(context);
        maxLoadTime = SettingConfig.AdInfo.getAdLoadTimeout(context);
        maxSkipCount = SettingConfig.AdInfo.getMaxStuckTimes(context);
        enabled = singleBlockTime > 0;
    }
}
