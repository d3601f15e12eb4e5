package com.mivaro.oneplayer.commonutils.playerapi;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;

/**
 * Events of a player view for its controller. States of onStateChange: -1 error,
 * 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started, 5 paused, 6 stopped, 7 completed.
 */
public interface PlayerListener {
    void onPrepared();

    boolean onError(ErrMsg errMsg);

    boolean onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onStateChange(int state);
}
