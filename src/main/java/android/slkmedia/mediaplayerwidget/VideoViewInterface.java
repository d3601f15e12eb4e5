/*
 * Declares what a player view offers: its Android View, setup and play control, data sources,
 * recording, filters and a single VideoViewListener for events. The option and source types come
 * from the mediaplayer package (MediaPlayerOptions, StrategyOptions, AccurateRecorderOptions,
 * MediaSource), so a view is configured with the same types the MediaPlayer facade takes.
 */
package android.slkmedia.mediaplayerwidget;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;

import java.util.Map;

/**
 * Operations of a player view.
 */
public interface VideoViewInterface {
    /**
     * accurateRecordStart accepts either a full AccurateRecorderOptions or just a URL.
     */
    void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options);
    void accurateRecordStart(String recordUrl);
    void accurateRecordStop(boolean async);
    void backWardForWardRecordEndAsync(String recordPacketFileIndexName);
    void backWardForWardRecordStart();
    void backWardRecordAsync(String backupRecordFinalFileName);
    int getCurrentPosition();
    long getDownLoadSize();
    int getDuration();
    String getSourceRemoteAddr();
    long getTcpSpeed(int timeout);
    View getView();
    void grabDisplayShot(String grabDisplayFileName);
    /**
     * initialize has a no-argument form and a form taking MediaPlayerOptions, the type whose null
     * the MediaPlayer constructor replaces with defaults.
     */
    void initialize();
    void initialize(MediaPlayer.MediaPlayerOptions options);
    boolean isPlaying();
    void pause();
    void preLoadDataSource(String url);
    void preLoadDataSource(String url, int param);
    void prepare();
    void prepareAsync();
    void prepareAsyncWithStartPos(int startPos);
    void prepareAsyncWithStartPos(int startPos, boolean autoStart);
    void release();
    void seekTo(int msec);
    void seekTo(int positionMS, boolean bKeyFrame);
    void seekToSource(int segmentIndex);
    void setConcatClip(int start, int end);
    void setDataCacheTimeMs(int cacheTimeMs);
    /**
     * Eight setDataSource overloads, told apart only by parameter types and count; the forms
     * ending in int, int and in int, Map differ only in their last type.
     */
    void setDataSource(String url, int openTimeout);
    void setDataSource(String url, int openTimeout, int wakeLockTimeout);
    void setDataSource(String url, int openTimeout, int wakeLockTimeout, int probeSize);
    void setDataSource(String url, int openTimeout, int wakeLockTimeout, Map<String, String> headers);
    void setDataSource(String url, int openTimeout, MediaPlayer.StrategyOptions strategyOptions);
    void setDataSource(String url, int openTimeout, String traceAccount, int wakeLockTimeout);
    void setDataSource(String url, int openTimeout, String traceAccount, int wakeLockTimeout, Map<String, String> headers);
    void setDataSource(String url, int openTimeout, String traceAccount, MediaPlayer.StrategyOptions strategyOptions);
    void setFilter(int filter, String filterConfig);
    /**
     * One listener setter receives every event, rather than one setter per event as on
     * MediaPlayer.
     */
    void setListener(VideoViewListener listener);
    void setLooping(boolean looping);
    /**
     * The array is passed without a separate count, unlike MediaPlayer's setMultiDataSource.
     */
    void setMultiDataSource(MediaSource mediaSources[], int openTimeout);
    void setPlayRate(float rate);
    void setVariablePlayRateOn(boolean flag);
    void setVideoRotationMode(int rotationMode);
    void setVideoScaleRate(float scaleRate);
    void setVideoScalingMode(int scaleMode);
    void setVolume(float volume);
    void start();
    void stop(boolean async);
}
