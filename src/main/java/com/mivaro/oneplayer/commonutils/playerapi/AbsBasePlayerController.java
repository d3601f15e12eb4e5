package com.mivaro.oneplayer.commonutils.playerapi;

import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;

/**
 * Every operation is abstract, so subclasses get no shared state or default behaviour.
 */
public abstract class AbsBasePlayerController {

    public abstract void play(String url, int cacheType, boolean hardDecode);

    /**
     * Takes an explicit startPoint; setStartPosition is the separate setter for a start position.
     */
    public abstract void prepare(String url, int ft, int startPoint, boolean needAccurateRecord);

    /**
     * Stops the kernel; blackPlayer also clears the picture.
     */
    public abstract void stop(boolean blackPlayer);

    public abstract void setVideoScaleRate70();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract void setScale(float scale);

    public abstract boolean isPlaying();

    public abstract void resume();

    public abstract void reset();

    public abstract void pause();

    public abstract void setPlayRate(float rate);

    public abstract void stop();

    public abstract int getCurrentPosition();

    public abstract void seekTo(int pos);

    public abstract void release();

    public abstract void setVolume(float volume);

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setStartPosition(int startPosition);

    public abstract void setDataSource(String sourcePath);

    public abstract void setLooping(boolean looping);

    public abstract void setCid(String cid);

    public abstract void setAudioTrack(int index);

    public abstract void startRecord(AccurateRecorderOptions options);

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setMute(boolean mute);

    public abstract View getView();
}
