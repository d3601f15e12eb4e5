package com.mivaro.oneplayer.control.bridge;

/**
 * What the app asks of the ads (pre-roll, pause, mid-roll, post-roll) through the bridge.
 */
public interface IAdBridge {
    boolean isAdPlaying(int adPosition);

    void setAdVolume(float volume);

    void stopAdOfType(int adPosition);

    void performClickAd(int adType);
}
