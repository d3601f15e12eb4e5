package com.mivaro.oneplayer.commonutils.download;

/**
 * Progress of one download. errorCategory: 1 connect timeout, 2 no storage permission,
 * 3 no network, 4 I/O error, 5 bad request or server answer.
 */
public interface OnDownloadListener {
    void onStart(String url, long total, String contentType);

    void onProgress(String url, long currentKb, int percent);

    void onComplete(String url, String filePath);

    void onError(String url, String message, int errorCategory);
}
