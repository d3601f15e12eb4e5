package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * What the app can read about the player through the bridge.
 */
public interface IInfoProvider {
    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    long getLiveCurrentPosition();

    int getCurrentState();

    int getCurrentFt();

    SNStatsStartPlayParams getStartPlayStats();

    SNStatsPlayParams getPlayStats();

    String getPlayerStr();

    int getScaleMode();
}
