/*
 * Defines the abstract contract a player implementation must meet: preparing a url with a cache
 * setting and a decode choice, playback control, scaling, volume, recording, screenshots and state
 * queries. It holds no state and supplies no behaviour; every method is left to subclasses, and a
 * PlayerListener is attached through setPlayerListener.
 */
package com.mivaro.oneplayer.commonutils.playerapi;

import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;

public abstract class AbsBasePlayerController {

    public abstract void prepare(String url, int cacheType, boolean hardDecode);

    /**
     * Takes an explicit startPos; the three-argument prepare prepares from the beginning.
     */
    public abstract void prepare(String url, int startPos, int cacheTime, boolean hardDecode);

    /**
     * Stops the kernel; blackPlayer also clears the picture.
     */
    public abstract void stop(boolean blackPlayer);

    public abstract void setVideoScaleRate70();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract void setVolume(float volume);

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void setVideoScaleRate50();

    public abstract void start();

    public abstract void setPlayRate(float rate);

    /**
     * This no-argument stop sits beside stop(boolean), which takes the blackPlayer choice.
     */
    public abstract void stop();

    public abstract int getDuration();

    public abstract void seekTo(int pos);

    public abstract void release();

    public abstract void setVideoScaleRate(float scaleRate);

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setVideoScalingMode(int scalingMode);

    public abstract void grabDisplayShot(String path);

    public abstract void stopRecord(boolean isCancel);

    public abstract void startRecord(String url);

    public abstract void setDataCacheTimeMs(int cacheTimeMs);

    /**
     * Overload of startRecord that takes an AccurateRecorderOptions object instead of a url.
     */
    public abstract void startRecord(AccurateRecorderOptions options);

    public abstract int getPlayerState();

    public abstract int getCurrentPosition();

    public abstract int getVideoScalingMode();

    public abstract void setMute(boolean mute);

    public abstract View getView();
}
