/*
 * Wraps one native player, chosen at construction, and passes every MediaPlayerInterface call on
 * to it unchanged. The constructor first loads the native libraries for the chosen type through
 * loadLibraries, whose static flags are shared by all instances in the process. It then builds
 * SLKMediaPlayer from the MediaPlayerOptions fields, or PrivateMediaPlayer from fixed arguments.
 * The listener interfaces and option classes nested here are the types that players and views
 * exchange. The facade keeps no state besides mPlayer, so the state rules and exceptions are those
 * of the chosen player.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * The media player of the player views: a facade over a native player, SLKMediaPlayer
 * (type 0, the default) or PrivateMediaPlayer (type 1). The native libraries are loaded once
 * per process, from externalLibraryDirectory when it holds them, else by name.
 */
public class MediaPlayer implements MediaPlayerInterface {
    /**
     * Any playerType other than PLAYER_TYPE_PRIVATE selects this player; for example, a type of 5
     * also builds an SLKMediaPlayer.
     */
    public static final int PLAYER_TYPE_SLK = 0;
    public static final int PLAYER_TYPE_PRIVATE = 1;
    /** Timeout used by setDataSource calls that give none. */
    private static final int DEFAULT_LOADING_TIMEOUT_MS = 10000;
    /**
     * These process-wide flags are read and written only inside the synchronized loadLibraries, so
     * two threads building players at once still load each set once. The Loaded flags record the
     * base libraries of each type, and the RecordLoaded flags record whether that type has also
     * been loaded with record on.
     */
    private static boolean slkLoaded = false;
    private static boolean privateLoaded = false;
    private static boolean slkRecordLoaded = false;
    private static boolean privateRecordLoaded = false;

    /**
     * Final and set in both branches of the constructor, so it is never null and the forwarding
     * methods need no null check, unlike MediaStation's; the player type cannot change for the
     * life of this object.
     */
    private final MediaPlayerInterface mPlayer;

    /**
     * These listeners reach the chosen player through the setOn...Listener methods below. Their
     * callbacks take a MediaPlayer, the facade type that the constructor hands each player as its
     * first argument.
     */
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, String text);
    }

    public interface OnMediaPlayerEventListener {
        boolean OnMediaPlayerEvent(MediaPlayer mp, MPMediaPlayerEvent event);
    }

    /** An event of the player: type 1 is a video SEI message (Bundle with its UUID and data). */
    public static class MPMediaPlayerEvent {
        /**
         * Filled in by the player; this class only carries the event to OnMediaPlayerEventListener
         * and VideoViewListener.
         */
        public int eventType;
        public Bundle eventValue;
    }

    /** Buffering settings of the native player; 0, false or null leave the native default. */
    public static class MediaPlayerOptions {
        /**
         * These fields go to SLKMediaPlayer by position, in declaration order up to
         * audioMinQueueDuration; none of them is passed to PrivateMediaPlayer.
         */
        public int cacheFirstBufferTimeMs;
        public int bufferingTimeMs;
        public int cacheLastBufferTimeMs;
        public int connectRetryCount;
        public String device;
        public String p2pConfig;
        public boolean isBufferingAfterSeek;
        public String homeDir;
        public boolean enableOMXDec;
        public String[] appId;
        public int audioMaxQueueDuration;
        public int audioMinQueueDuration;
        /** Loads the recording libraries too (anim_util, MediaStreamer). */
        public boolean enableRecord;
    }

    /** Cache strategy of a stream; a negative value (or a rate below 1) takes the default. */
    public static class StrategyOptions {
        public String identify;
        public int standardDataCacheTimeMs = -1;
        public int bufferingEndCacheTimeMs = -1;
        public int maxDataCacheTimeMs = -1;
        public int iterationTimeMs = -1;
        public float dynamicPlayRate = -1;
        public int reConnectTimes = -1;
        public int maxToleranceAsyncDurationMs = -1;
        public Map<String, String> headerInfo;
    }

    /** Where and how an accurate recording is published. */
    public static class AccurateRecorderOptions {
        public String publishUrl;
        /**
         * Both tracks are on unless cleared; the int fields default to 0.
         */
        public boolean hasVideo = true;
        public boolean hasAudio = true;
        public int publishVideoWidth;
        public int publishVideoHeight;
        public int publishBitrateKbps;
        public int publishFps;
        public int publishMaxKeyFrameIntervalMs;
    }

    /**
     * Uses a fresh MediaPlayerOptions (all zero, false or null, so enableRecord is off), the SLK
     * player and no Context.
     */
    public MediaPlayer(String externalLibraryDirectory, OnNativeCrashListener listener) {
        this(new MediaPlayerOptions(), externalLibraryDirectory, listener, PLAYER_TYPE_SLK, null);
    }

    public MediaPlayer(MediaPlayerOptions options, String externalLibraryDirectory, OnNativeCrashListener listener, int playerType, Context context) {
        // A null options is replaced with defaults so the field reads below cannot throw; the
        // caller's object is left as it was.
        if (options == null) {
            options = new MediaPlayerOptions();
        }
        // The libraries are loaded before either player object is created. With enableRecord, the
        // recording libraries are added even when the base ones were loaded earlier without them.
        loadLibraries(playerType, externalLibraryDirectory, listener, options.enableRecord);
        if (playerType == PLAYER_TYPE_PRIVATE) {
            // Gets fixed zero, false and null arguments plus the device model; of the options,
            // only enableRecord affects this type, through loadLibraries.
            mPlayer = new PrivateMediaPlayer(this, 0, 0, 0, 0, null, android.os.Build.MODEL, false, null, false, null, 0);
        } else {
            // Options pass through as they are, so the zeros and nulls of an untouched
            // MediaPlayerOptions reach the player unchanged.
            mPlayer = new SLKMediaPlayer(this, options.cacheFirstBufferTimeMs, options.bufferingTimeMs, options.cacheLastBufferTimeMs,
                    options.connectRetryCount, options.device, options.p2pConfig, options.isBufferingAfterSeek, options.homeDir,
                    options.enableOMXDec, options.appId, options.audioMaxQueueDuration, options.audioMinQueueDuration);
        }
    }

    /**
     * Loads each type at most once, plus once more the first time record is asked for. For
     * example, SLK without record, then SLK with record: the first call loads with record false
     * and sets slkLoaded; the second sees record true and slkRecordLoaded false, so it loads again
     * with record true; a third call with either value does nothing. The directory and listener of
     * a skipped call are not used. If loadMediaLibrary throws, the flags stay unset and the next
     * construction tries again.
     */
    private static synchronized void loadLibraries(int playerType, String directory, OnNativeCrashListener listener, boolean record) {
        if (playerType == PLAYER_TYPE_PRIVATE) {
            if (!privateLoaded || (record && !privateRecordLoaded)) {
                PrivateMediaPlayer.loadMediaLibrary(directory, listener, record);
                privateLoaded = true;
                // The |= keeps a true value once set, so a later call without record never clears
                // it.
                privateRecordLoaded |= record;
            }
        } else if (!slkLoaded || (record && !slkRecordLoaded)) {
            SLKMediaPlayer.loadMediaLibrary(directory, listener, record);
            slkLoaded = true;
            slkRecordLoaded |= record;
        }
    }

    /**
     * Fills in mediaType 0 and the 10000 ms default timeout; url and type pass through unchanged.
     */
    public void setDataSource(String url, int type) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setDataSource(url, type, 0, DEFAULT_LOADING_TIMEOUT_MS);
    }

    /**
     * Same as the overload above, but with the caller's mediaType.
     */
    public void setDataSource(String url, int type, int mediaType) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setDataSource(url, type, mediaType, DEFAULT_LOADING_TIMEOUT_MS);
    }

    /**
     * Recording calls are forwarded whether or not the recording libraries were loaded; that
     * depends only on enableRecord at construction.
     */
    @Override
    public void accurateRecordInputVideoFrame(byte[] byteData, int width, int height, int format, int rotation) {
        mPlayer.accurateRecordInputVideoFrame(byteData, width, height, format, rotation);
    }

    @Override
    public void accurateRecordStart(String publishUrl) {
        mPlayer.accurateRecordStart(publishUrl);
    }

    @Override
    public void accurateRecordStart(String publishUrl, boolean needVideo, boolean needAudio, int videoWidth, int videoHeight, int bitRate, int frameRate, int maxDuration) {
        mPlayer.accurateRecordStart(publishUrl, needVideo, needAudio, videoWidth, videoHeight, bitRate, frameRate, maxDuration);
    }

    @Override
    public void accurateRecordStop(boolean save) {
        mPlayer.accurateRecordStop(save);
    }

    /**
     * Forwarded unchanged; any IllegalStateException comes from the player, since the facade has
     * no state to check.
     */
    @Override
    public void backWardForWardRecordEndAsync(String videoSavePath) throws IllegalStateException {
        mPlayer.backWardForWardRecordEndAsync(videoSavePath);
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {
        mPlayer.backWardForWardRecordStart();
    }

    @Override
    public void backWardRecordAsync(String videoSavePath) throws IllegalStateException {
        mPlayer.backWardRecordAsync(videoSavePath);
    }

    @Override
    public void enableRender(boolean enable) throws IllegalStateException {
        mPlayer.enableRender(enable);
    }

    /**
     * The getters forward directly; because mPlayer is never null, they never fall back to 0 the
     * way MediaStation's getters do.
     */
    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDownLoadSize() {
        return mPlayer.getDownLoadSize();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public String getSourceRemoteAddr() {
        return mPlayer.getSourceRemoteAddr();
    }

    @Override
    public long getTcpSpeed(int type) {
        return mPlayer.getTcpSpeed(type);
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public void grabDisplayShot(String saveDisplayShotPath) {
        mPlayer.grabDisplayShot(saveDisplayShotPath);
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void preLoadDataSource(String preLoadSourceUrl, int preLoadStreamIndex) {
        mPlayer.preLoadDataSource(preLoadSourceUrl, preLoadStreamIndex);
    }

    /**
     * Both arguments pass through unchanged, with no range check on the position or index here.
     */
    @Override
    public void preSeek(int msec, int sourceIndex) {
        mPlayer.preSeek(msec, sourceIndex);
    }

    /**
     * The prepare variants go to the same player without any ordering added here, so calling them
     * before a data source is set is handled by the player.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        mPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void prepareAsyncWithStartPos(int msec) throws IllegalStateException {
        mPlayer.prepareAsyncWithStartPos(msec);
    }

    @Override
    public void prepareAsyncWithStartPos(int msec, boolean accurate) throws IllegalStateException {
        mPlayer.prepareAsyncWithStartPos(msec, accurate);
    }

    /**
     * Forwarded like every other call. The facade keeps mPlayer afterwards and does not block
     * later calls, so what happens after release is up to the player.
     */
    @Override
    public void release() {
        mPlayer.release();
    }

    /**
     * Keeps the same mPlayer; no new player is built and no library is loaded here.
     */
    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void resizeDisplay(SurfaceHolder surfaceHolder) {
        mPlayer.resizeDisplay(surfaceHolder);
    }

    @Override
    public void resizeSurface(Surface surface) {
        mPlayer.resizeSurface(surface);
    }

    @Override
    public void seamlessSwitchStream(String playUrl) {
        mPlayer.seamlessSwitchStream(playUrl);
    }

    /**
     * The one-argument form goes to the player's own one-argument seekTo and is not mapped onto
     * seekTo(msec, accurate) here.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mPlayer.seekTo(msec);
    }

    @Override
    public void seekTo(int msec, boolean accurate) throws IllegalStateException {
        mPlayer.seekTo(msec, accurate);
    }

    @Override
    public void seekToSource(int msec) throws IllegalStateException {
        mPlayer.seekToSource(msec);
    }

    @Override
    public void setConcatClip(int index, int msec) throws IllegalStateException {
        mPlayer.setConcatClip(index, msec);
    }

    @Override
    public void setDataCacheTimeMs(int cacheTimeMS) throws IllegalStateException {
        mPlayer.setDataCacheTimeMs(cacheTimeMS);
    }

    /**
     * The Context and the headers map go straight to the player, unlike the short overloads above,
     * which fill in defaults.
     */
    @Override
    public void setDataSource(Context context, String url, int type, int mediaType, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setDataSource(context, url, type, mediaType, headers);
    }

    @Override
    public void setDataSource(String url, int type, int mediaType, int loadingTimeoutMS) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setDataSource(url, type, mediaType, loadingTimeoutMS);
    }

    /**
     * All eleven arguments are forwarded in the same order; none is validated or defaulted here.
     */
    @Override
    public void setDataSource(String url, String optionJson, int type, int mediaType, int reconnectBufferTimeMsForHttpStream, int reconnectBufferTimeMsForRtmpOrRtspStream, float offShotCacheTimeSecOnStart, int mOfflineShotCacheTimeSecOnBackForWardRecord, int offShotCacheTimeMbOnBackForWardRecordStart, int reconnect, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setDataSource(url, optionJson, type, mediaType, reconnectBufferTimeMsForHttpStream, reconnectBufferTimeMsForRtmpOrRtspStream, offShotCacheTimeSecOnStart, mOfflineShotCacheTimeSecOnBackForWardRecord, offShotCacheTimeMbOnBackForWardRecordStart, reconnect, headers);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setGPUImageFilter(int filterType, String config) {
        mPlayer.setGPUImageFilter(filterType, config);
    }

    @Override
    public void setLooping(boolean looping) throws IllegalStateException {
        mPlayer.setLooping(looping);
    }

    /**
     * itemCount is passed as given and is not taken from items.length.
     */
    @Override
    public void setMultiDataSource(MediaSource[] items, int itemCount) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mPlayer.setMultiDataSource(items, itemCount);
    }

    /**
     * Each listener setter hands the listener to the player without keeping a reference in this
     * class.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener) {
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener) {
        mPlayer.setOnCompletionListener(mOnCompletionListener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener mOnErrorListener) {
        mPlayer.setOnErrorListener(mOnErrorListener);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener mOnInfoListener) {
        mPlayer.setOnInfoListener(mOnInfoListener);
    }

    @Override
    public void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener) {
        mPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mOnPreparedListener) {
        mPlayer.setOnPreparedListener(mOnPreparedListener);
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener) {
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener mOnTimedtTextListener) {
        mPlayer.setOnTimedTextListener(mOnTimedtTextListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setPlayRate(float playRate) throws IllegalStateException {
        mPlayer.setPlayRate(playRate);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setVariablePlayRateOn(boolean isOn) throws IllegalStateException {
        mPlayer.setVariablePlayRateOn(isOn);
    }

    @Override
    public void setVideoRotationMode(int mode) {
        mPlayer.setVideoRotationMode(mode);
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        mPlayer.setVideoScaleRate(scaleRate);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mPlayer.setVideoScalingMode(mode);
    }

    /**
     * The float passes through unchanged, with no range check here.
     */
    @Override
    public void setVolume(float volume) {
        mPlayer.setVolume(volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    /**
     * The async flag is passed through; the facade neither waits nor records a stopped state.
     */
    @Override
    public void stop(boolean async) throws IllegalStateException {
        mPlayer.stop(async);
    }
}
