/*
 * Callbacks for playback events: preparation, error and info codes as what/extra pairs,
 * completion, video size, buffering percent and seek completion.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Events of the player kernel.
 */
public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
