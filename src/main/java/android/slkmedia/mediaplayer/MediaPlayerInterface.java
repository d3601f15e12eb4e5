/*
 * Declares the full set of player operations that MediaPlayer forwards one for one, and that the
 * SLKMediaPlayer or PrivateMediaPlayer instance built by its constructor provides. It covers setup
 * (data sources, display, surface), control (prepare, start, seek, stop, release), recording and
 * listener registration. Because MediaPlayer implements it too, the facade and the players can be
 * used through the same type.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Operations of a native media player behind the MediaPlayer facade (SLKMediaPlayer,
 * PrivateMediaPlayer).
 */
public interface MediaPlayerInterface {
    /**
     * The accurate and backward/forward recording calls are declared for both players; MediaPlayer
     * loads the recording libraries only when MediaPlayerOptions.enableRecord is set at
     * construction.
     */
    void accurateRecordInputVideoFrame(byte[] byteData, int width, int height, int format, int rotation);

    void accurateRecordStart(String publishUrl);

    void accurateRecordStart(String publishUrl, boolean needVideo, boolean needAudio, int videoWidth, int videoHeight, int bitRate, int frameRate, int maxDuration);

    void accurateRecordStop(boolean save);

    void backWardForWardRecordEndAsync(String videoSavePath) throws IllegalStateException;

    void backWardForWardRecordStart() throws IllegalStateException;

    void backWardRecordAsync(String videoSavePath) throws IllegalStateException;

    void enableRender(boolean enable) throws IllegalStateException;

    /**
     * Position and duration are ints; download size and TCP speed are longs.
     */
    int getCurrentPosition();

    long getDownLoadSize();

    int getDuration();

    String getSourceRemoteAddr();

    long getTcpSpeed(int type);

    int getVideoHeight();

    int getVideoWidth();

    void grabDisplayShot(String saveDisplayShotPath);

    boolean isPlaying() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void preLoadDataSource(String preLoadSourceUrl, int preLoadStreamIndex);

    void preSeek(int msec, int sourceIndex);

    /**
     * prepare is declared to throw IOException; the async variants declare only
     * IllegalStateException.
     */
    void prepare() throws IOException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void prepareAsyncWithStartPos(int msec) throws IllegalStateException;

    void prepareAsyncWithStartPos(int msec, boolean accurate) throws IllegalStateException;

    /**
     * release and reset declare no checked exceptions.
     */
    void release();

    void reset();

    void resizeDisplay(SurfaceHolder surfaceHolder);

    void resizeSurface(Surface surface);

    void seamlessSwitchStream(String playUrl);

    /**
     * Two seekTo forms; MediaPlayer forwards each to its own counterpart rather than mapping one
     * onto the other.
     */
    void seekTo(int msec) throws IllegalStateException;

    void seekTo(int msec, boolean accurate) throws IllegalStateException;

    void seekToSource(int msec) throws IllegalStateException;

    void setConcatClip(int index, int msec) throws IllegalStateException;

    void setDataCacheTimeMs(int cacheTimeMS) throws IllegalStateException;

    /**
     * Three setDataSource forms. MediaPlayer's two short overloads reach the second one with
     * mediaType 0 and a 10000 ms timeout.
     */
    void setDataSource(Context context, String url, int type, int mediaType, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDataSource(String url, int type, int mediaType, int loadingTimeoutMS) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDataSource(String url, String optionJson, int type, int mediaType, int reconnectBufferTimeMsForHttpStream, int reconnectBufferTimeMsForRtmpOrRtspStream, float offShotCacheTimeSecOnStart, int mOfflineShotCacheTimeSecOnBackForWardRecord, int offShotCacheTimeMbOnBackForWardRecordStart, int reconnect, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDisplay(SurfaceHolder surfaceHolder);

    void setGPUImageFilter(int filterType, String config);

    void setLooping(boolean looping) throws IllegalStateException;

    /**
     * itemCount is given separately from the array's length.
     */
    void setMultiDataSource(MediaSource[] items, int itemCount) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    /**
     * The listener setters take MediaPlayer's nested listener types, so every implementation
     * depends on the facade class.
     */
    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener);

    void setOnErrorListener(MediaPlayer.OnErrorListener mOnErrorListener);

    void setOnInfoListener(MediaPlayer.OnInfoListener mOnInfoListener);

    void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener mOnPreparedListener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener);

    void setOnTimedTextListener(MediaPlayer.OnTimedTextListener mOnTimedtTextListener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener);

    void setPlayRate(float playRate) throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurface(Surface surface);

    void setVariablePlayRateOn(boolean isOn) throws IllegalStateException;

    void setVideoRotationMode(int mode);

    void setVideoScaleRate(float scaleRate);

    void setVideoScalingMode(int mode);

    void setVolume(float volume);

    void setWakeMode(Context context, int mode);

    void start() throws IllegalStateException;

    /**
     * stop takes an async flag, unlike MediaStation's stop.
     */
    void stop(boolean async) throws IllegalStateException;
}
