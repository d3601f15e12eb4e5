/*
 * Collects the ad timings of one play into an AdSsaInfo, held by one process-wide instance whose
 * methods are all synchronized. setRequestTime opens a play with a fresh record, onDownloadStart
 * and onDownloadEnd bracket each ad download, and onAdStart marks a stitched ad.
 */
package com.mivaro.oneplayer.commonutils.adssasupport;

import android.os.SystemClock;

/**
 * Collects the ad timings of the current play (request, download, prepare) into an AdSsaInfo.
 */
public class AdSsaInfoManager {
    private static final AdSsaInfoManager INSTANCE = new AdSsaInfoManager();
    private AdSsaInfo info = new AdSsaInfo();
    private long requestTime;
    private long downloadStart;
    private long prepareStart;
    private int adCount;
    private int playedCount;
    private boolean cacheMode;
    private boolean skipped;

    public static AdSsaInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized AdSsaInfo getAdSsaInfo() {
        return info;
    }

    public synchronized void setRequestTime(long requestTime) {
        // A new object per play, so a record handed out earlier keeps its old values.
        info = new AdSsaInfo();
        this.requestTime = requestTime;
        info.mergeAsConsuming = requestTime;
        skipped = false;
    }

    public synchronized void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public synchronized void setCacheMode(boolean cacheMode) {
        this.cacheMode = cacheMode;
    }

    public synchronized void onDownloadStart() {
        downloadStart = SystemClock.elapsedRealtime();
    }

    public synchronized void onDownloadEnd() {
        if (downloadStart > 0) {
            // Downloads add up, and merged time is request time plus all download time: request
            // 120, downloads of 300 and 200 ms give 620.
            info.downloadAdConsuming += SystemClock.elapsedRealtime() - downloadStart;
            info.mergeAsConsuming = requestTime + info.downloadAdConsuming;
            // A repeated end call then adds nothing.
            downloadStart = 0;
        }
    }

    public synchronized void onDownloadFailed() {
        downloadStart = 0;
    }

    public synchronized void onPrepareStart() {
        prepareStart = SystemClock.elapsedRealtime();
    }

    /** An ad as wide as the video itself is a stitched (ssa) ad. */
    public synchronized void onAdStart(int width) {
        // True only in cache mode with a width of zero or less.
        info.ssaAd = cacheMode && width <= 0;
    }

    public synchronized void onAdSkipped() {
        skipped = true;
    }

    public synchronized void setPlayResult(int adCount, int playedCount) {
        this.adCount = adCount;
        this.playedCount = playedCount;
    }
}
