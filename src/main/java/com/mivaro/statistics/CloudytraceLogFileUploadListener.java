package com.mivaro.statistics;

/**
 * Hears how a log file upload ended: 0 sent, 1 failed, 2 no such file.
 */
public interface CloudytraceLogFileUploadListener {
    void getUploadLogFileResult(int status);
}
