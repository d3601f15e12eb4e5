package com.mivaro.oneplayer.commonutils.adssasupport;

/**
 * Ad timings of one play for the start-play statistics: whether the ad was played as a
 * stitched (ssa) stream, ad download time and request-plus-download time, in ms.
 */
public class AdSsaInfo {
    boolean ssaAd;
    long downloadAdConsuming;
    long mergeAsConsuming;

    public boolean isSsaAd() {
        return ssaAd;
    }

    public long getDownloadAdConsuming() {
        return downloadAdConsuming;
    }

    public long getMergeAsConsuming() {
        return mergeAsConsuming;
    }
}
