package com.mivaro.oneplayer.ad;

/**
 * What an ad view asks of its owner about the main video.
 */
public interface IOutInfoProvider {
    /**
     * Whether a mid-roll may be scheduled now (the owner plays its main video and allows ads).
     */
    boolean canPlayMidAd();
}
