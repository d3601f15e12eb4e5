package com.mivaro.statistics.upload.logfile;

/**
 * Told when a log file is ready to go.
 */
public interface UploadCallback {
    void onReady();
}
