package com.mivaro.mobile.yunxin.ui.helper.download;

/**
 * Told how a file download goes: percent done, the saved file, or failure.
 */
public interface OnDownloadListener {
    void onDownloadProgress(int progress);

    void onDownloadSuccess(String url, String localPath);

    void onDownloadFailed();
}
