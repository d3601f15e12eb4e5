/*
 * Adapts one native SLK VideoView to the player. Most methods forward straight to the view.
 * initialize copies the option bean into native MediaPlayerOptions, and accurateRecordStart copies
 * its bean into native recorder options the same way. setListener wraps the player's own
 * VideoViewListener in the native listener type. The view returned by getView is the same object
 * every call acts on.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayerwidget.VideoView;
import android.view.View;

/**
 * The player kernel as the player view uses it: a native player view (VideoView) and its
 * events.
 */
public class PlayerKernelWrapper {
    /**
     * Set once in the constructor; every method acts on this single view.
     */
    private final VideoView videoView;

    public PlayerKernelWrapper(VideoView videoView) {
        this.videoView = videoView;
    }

    public View getView() {
        return videoView;
    }

    public void initialize(MediaPlayerOptionsBean bean, int bufferListenerMode, boolean surfaceViewStyle) {
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        // A null bean passes fresh native options unchanged; otherwise each field is copied one to
        // one before the view is initialised.
        if (bean != null) {
            options.cacheFirstBufferTimeMs = bean.cacheFirstBufferTimeMs;
            options.bufferingTimeMs = bean.bufferingTimeMs;
            options.cacheLastBufferTimeMs = bean.cacheLastBufferTimeMs;
            options.connectRetryCount = bean.connectRetryCount;
            options.isBufferingAfterSeek = bean.isBufferingAfterSeek;
            options.homeDir = bean.homeDir;
            options.enableOMXDec = bean.enableOMXDec;
            options.enableRecord = bean.enableRecord;
        }
        videoView.initialize(options);
    }

    public void setListener(final VideoViewListener listener) {
        // A null listener passes null to the view; otherwise each native callback is forwarded
        // with its arguments unchanged, on the same thread the view uses to call it.
        videoView.setListener(listener == null ? null : new android.slkmedia.mediaplayer.VideoViewListener() {
            @Override
            public void onPrepared() {
                listener.onPrepared();
            }

            @Override
            public void onError(int what, int extra) {
                listener.onError(what, extra);
            }

            @Override
            public void onInfo(int what, int extra) {
                listener.onInfo(what, extra);
            }

            @Override
            public void onCompletion() {
                listener.onCompletion();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                listener.onVideoSizeChanged(width, height);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                listener.onBufferingUpdate(percent);
            }

            @Override
            public void OnSeekComplete() {
                listener.OnSeekComplete();
            }

            // Native media player events stop here and reach no listener.
            @Override
            public void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event) {
            }
        });
    }

    /** type, mediaType and loading timeout (ms) go to the native player as they are. */
    public void setDataSource(String url, int type, int mediaType, int loadingTimeoutMs) {
        videoView.setDataSource(url, type, mediaType, loadingTimeoutMs);
    }


    public void prepareAsync() {
        videoView.prepareAsync();
    }

    /**
     * Prepares the media with a start position of startPosMs milliseconds instead of the
     * beginning.
     */
    public void prepareAsyncWithStartPos(int startPosMs) {
        videoView.prepareAsyncWithStartPos(startPosMs);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop(boolean clearScreen) {
        videoView.stop(clearScreen);
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void setPlayRate(float rate) {
        videoView.setPlayRate(rate);
    }

    public void grabDisplayShot(String path) {
        videoView.grabDisplayShot(path);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void release() {
        videoView.release();
    }

    public void setVideoScalingMode(int mode) {
        videoView.setVideoScalingMode(mode);
    }

    public void setVideoScaleRate(float rate) {
        videoView.setVideoScaleRate(rate);
    }

    public void setVolume(float volume) {
        videoView.setVolume(volume);
    }

    public void setLooping(boolean looping) {
        videoView.setLooping(looping);
    }

    public void setDataCacheTimeMs(int ms) {
        videoView.setDataCacheTimeMs(ms);
    }

    /**
     * Records to outputUrl with the view's own recorder settings; the overload below sets the
     * options explicitly.
     */
    public void accurateRecordStart(String outputUrl) {
        videoView.accurateRecordStart(outputUrl);
    }

    public void accurateRecordStart(AccurateRecorderOptionsBean bean) {
        // bean must not be null; each of its fields is copied one to one into the native options
        // before recording starts.
        MediaPlayer.AccurateRecorderOptions options = new MediaPlayer.AccurateRecorderOptions();
        options.publishUrl = bean.publishUrl;
        options.hasVideo = bean.hasVideo;
        options.hasAudio = bean.hasAudio;
        options.publishVideoWidth = bean.publishVideoWidth;
        options.publishVideoHeight = bean.publishVideoHeight;
        options.publishBitrateKbps = bean.publishBitrateKbps;
        options.publishFps = bean.publishFps;
        options.publishMaxKeyFrameIntervalMs = bean.publishMaxKeyFrameIntervalMs;
        videoView.accurateRecordStart(options);
    }

    /**
     * async is passed through as given; the wrapper neither waits nor keeps any recording state.
     */
    public void accurateRecordStop(boolean async) {
        videoView.accurateRecordStop(async);
    }
}
