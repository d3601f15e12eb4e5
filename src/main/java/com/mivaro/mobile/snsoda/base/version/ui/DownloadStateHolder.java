package com.mivaro.mobile.snsoda.base.version.ui;

/**
 * State of the update download shared by the update screens and the download receiver.
 */
public class DownloadStateHolder {

    /**
     * True while the update package downloads in the background with a progress notification.
     */
    public static boolean backgroundDownloading = false;
}
