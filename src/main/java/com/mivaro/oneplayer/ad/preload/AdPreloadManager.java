package com.mivaro.oneplayer.ad.preload;

import android.content.Context;

/**
 * Ad creatives are preloaded only while no main video plays, so preloading never takes bandwidth
 * from the video; the control tells it when the main video plays and when it pauses.
 */
public class AdPreloadManager {
    private static AdPreloadManager instance;

    private final Context context;
    private boolean mainVideoPlaying;
    private boolean paused;

    private AdPreloadManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AdPreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreloadManager(context);
        }
        return instance;
    }

    public synchronized void setMainVideoPlaying(boolean playing) {
        mainVideoPlaying = playing;
        if (!playing) {
            paused = false;
        }
    }

    /**
     * The main video paused by the user: preloading may go on.
     */
    public synchronized void pause() {
        paused = true;
    }
}
