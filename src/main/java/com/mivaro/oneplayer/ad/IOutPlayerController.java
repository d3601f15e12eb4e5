package com.mivaro.oneplayer.ad;

/**
 * The player an ad view plays its video ads on: play an ad url with a listener for its events,
 * start it once prepared, pause, resume, seek, read the position, stop.
 */
public interface IOutPlayerController {

    void play(String url, IOutAdPlayerListener listener);

    void startPlay();

    void pause();

    void resume();

    void seekTo(int positionMs);

    int getCurrentPosition();

    void stopPlay();
}
