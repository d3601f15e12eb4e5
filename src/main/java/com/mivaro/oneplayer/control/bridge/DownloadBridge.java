package com.mivaro.oneplayer.control.bridge;

/**
 * The app's switch for playing downloaded (offline) copies; off unless the app turns it on.
 */
public class DownloadBridge {
    private static final DownloadBridge INSTANCE = new DownloadBridge();

    private volatile boolean downloadEnabled;

    public static DownloadBridge getInstance() {
        return INSTANCE;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }
}
