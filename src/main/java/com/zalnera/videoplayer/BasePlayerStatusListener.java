package com.zalnera.videoplayer;

/**
 * Events of a PPTVView: play state, buffering, progress, errors and ad events.
 * Status codes of onStatus: 701 buffering starts, 702 buffering ends, others as the player
 * reports them.
 */
public interface BasePlayerStatusListener {
    void onStarted();

    void onStoped();

    void onBufferingUpdate(int percent);

    void onBufferStart();

    void onBufferEnd();

    void onCompletion();

    void onError(int frameworkErr, int implErr, int extra);

    void onPrepared();

    void onAdSizeChanged(int width, int height);

    void onAdWebViewVisibleChanged(int visibility);

    void onAdError(int frameworkErr, int implErr);

    void onAdLoading();

    void onAdFinished();

    void onLoading(boolean isStartPlay);

    void onProgressUpdate(int position, int duration);

    void onSeekComplete(int position, int duration);

    void onSizeChanged(int width, int height);

    void onStatus(int status);

    void onResolutionChanged(int resolution);

    void onPauseAdView();

    void onPauseAdFinished();

    void onPlayInfoErrorCode(String errorCode, String errorMessage);
}
