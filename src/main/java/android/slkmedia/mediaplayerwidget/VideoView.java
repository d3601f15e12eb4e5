/*
 * Shows the video of one wrapped MediaPlayer on a SurfaceView and exposes that player through
 * VideoViewInterface. The surface callbacks keep track of the current SurfaceHolder and pass it to
 * the player whenever a player exists. Every prepare call also passes the stored holder, so a
 * player created after the surface appeared still gets a display. initialize builds a fresh
 * player, first releasing any earlier one, and connects the player's callbacks to adapters. These
 * adapters forward events to one VideoViewListener and, for info and seek events, to an optional
 * info collector. Most other methods pass the call to the player if it is non-null and only print
 * any IllegalStateException or I/O error.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayerwidget.infocollection.CloudyTraceInfoCollector;
import android.slkmedia.mediaplayerwidget.infocollection.InfoCollectorInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Map;

/**
 * Call initialize before any data-source or playback call. Until then, and after release,
 * mMediaPlayer is null, so commands do nothing and getters return 0, false or null.
 */
public class VideoView extends SurfaceView implements VideoViewInterface{

    private final static String TAG = "VideoView";
    /**
     * Static and shared by all instances. It stays null until a non-empty path is given, and it is
     * read only when initialize constructs a player.
     */
    private static String externalLibraryDirectory = null;
    /**
     * Static and shared by all instances. initialize passes it to each MediaPlayer it constructs,
     * so set it before initializing.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;

    /**
     * Null before initialize and after release. Each delegating method checks for null before
     * using it.
     */
    private MediaPlayer mMediaPlayer = null;
    private VideoViewListener mVideoViewListener = null;
    /**
     * Holds the holder from surfaceCreated or surfaceChanged, and becomes null after
     * surfaceDestroyed. The prepare methods pass it to the player, so a surface that appeared
     * before initialize is still attached.
     */
    private SurfaceHolder mCurrentSurfaceHolder = null;

    /**
     * Every constructor sets this to CLOUDYTRACE. The traceAccount overloads of setDataSource
     * create a collector only while it has that value.
     */
    private int infoCollectorType = -1;
    private final static int CLOUDYTRACE = 0;

    /**
     * Stays null until a traceAccount overload receives a non-null account. Each such call
     * replaces it, and release does not clear it.
     */
    private InfoCollectorInterface infoCollector = null;

    public VideoView(Context context) {
        super(context);
        // Each constructor registers the same callback, so surface tracking works however the view
        // is inflated. setType is ignored on newer platform versions, where surfaces are allocated
        // automatically.
        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        infoCollectorType = CLOUDYTRACE;
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        infoCollectorType = CLOUDYTRACE;
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        infoCollectorType = CLOUDYTRACE;
    }

    /**
     * Keeps mCurrentSurfaceHolder matching the surface's lifecycle and forwards each change to the
     * player only if one exists at that moment.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
    {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
        {
            Log.v(TAG, "surfaceChanged: w:" + String.valueOf(w) + " h:" + String.valueOf(h));
            // The holder is stored even when no player exists, so a later prepare call can attach
            // it.
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.resizeDisplay(holder);
            }
        }

        public void surfaceCreated(SurfaceHolder holder)
        {
            Log.v(TAG, "surfaceCreated");
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                // If the player is created later, prepare attaches this holder instead.
                mMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder)
        {
            Log.v(TAG, "surfaceDestroyed");
            // Both the stored holder and the player's display are cleared. A prepare call before
            // the next surfaceCreated therefore passes null rather than a dead surface.
            mCurrentSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Each adapter reads mVideoViewListener when the event fires, so setListener can be called
     * before or after initialize. Events are dropped while no listener is set.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int arg1, int arg2) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(arg1, arg2);
            }
            // Always reports the error as handled, whether or not a listener received it.
            return true;
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(arg1, arg2);
            }

            // Info events also go to the collector, if a traceAccount overload created one,
            // together with this view.
            if (infoCollector != null) {
                infoCollector.onInfo(VideoView.this, arg1, arg2);
            }
            return true;
        }
    };

    MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent arg1) {
            if (mVideoViewListener != null) 
                mVideoViewListener.onMediaPlayerEvent(arg1);
            return true;
        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width, height);
            }
        }
    };

    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }

            // Seek completions are forwarded to the collector as well as to the listener.
            if (infoCollector != null) {
                infoCollector.OnSeekComplete(VideoView.this);
            }
        }
    };

    /**
     * A null or empty path is ignored, and an equal path changes nothing. The new value only
     * affects players that a later initialize call creates.
     */
    public static void setExternalLibraryDirectory(String path)  {
        if(path == null)
            return ;
        if(path.isEmpty())
            return;
        if(externalLibraryDirectory != null && externalLibraryDirectory.equals(path))
            return ;
        externalLibraryDirectory = new String(path);
    }

    /**
     * Accepts null. The value only reaches players that initialize constructs afterwards.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener mNativeCrashListener) {
        VideoView.mNativeCrashListener = mNativeCrashListener;
    }

    @Override
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options) {
        // options must not be null while a player exists, because its fields are read directly and
        // each is passed on separately.
        if(mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStart(options.publishUrl, options.hasVideo, options.hasAudio, options.publishVideoWidth, options.publishVideoHeight, options.publishBitrateKbps, options.publishFps, options.publishMaxKeyFrameIntervalMs);
        }
    }

    @Override
    public void accurateRecordStart(String recordUrl) {
        if(mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStart(recordUrl);
        }
    }

    @Override
    public void accurateRecordStop(boolean async) {
        if(mMediaPlayer != null) {
            mMediaPlayer.accurateRecordStop(async);
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String recordPacketFileIndexName) {
        // A player in the wrong state only produces a printed stack trace; the caller gets no
        // error.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(recordPacketFileIndexName);
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardRecordAsync(String backupRecordFinalFileName) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardRecordAsync(backupRecordFinalFileName);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when there is no player, which the caller cannot tell apart from a real
        // position of 0.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDownLoadSize() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDownLoadSize();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public String getSourceRemoteAddr() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getSourceRemoteAddr();
        }
        return null;
    }

    @Override
    public long getTcpSpeed(int timeout) {
        // A non-positive timeout returns -1 without contacting the player. Larger values are
        // capped at 60, so 90 becomes 60 while 30 is passed unchanged. With no player the result
        // is 0.
        if(timeout <= 0) {
            return -1; 
        }

        if(timeout >= 60)
            timeout = 60; 

        if (mMediaPlayer != null) {
            return mMediaPlayer.getTcpSpeed(timeout);
        }
        return 0;
    }

    @Override
    public View getView() {
        // Returns this SurfaceView so callers can add the player's display to a layout.
        return this;
    }

    @Override
    public void grabDisplayShot(String grabDisplayFileName) {
        if (mMediaPlayer != null) {
            mMediaPlayer.grabDisplayShot(grabDisplayFileName);
        }
    }

    @Override
    public void initialize() {
        // Releasing first means that calling initialize twice does not leave the earlier player
        // alive. Because the new player starts with no callbacks, all eight listeners are attached
        // again below.
        release();
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        release();
        // Same wiring as the no-argument initialize, except that the options and the view's
        // context also go to the player's constructor.
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void preLoadDataSource(String url) {
        if(mMediaPlayer != null) {
            // The one-argument form passes 0 as the second parameter.
            mMediaPlayer.preLoadDataSource(url, 0);
        }
    }

    @Override
    public void preLoadDataSource(String url, int param) {
        if(mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(url, param);
        }
    }

    @Override
    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                // The display is set right before preparing, because the surface may have been
                // created before this player existed. If no surface exists yet, null is passed and
                // surfaceCreated attaches it later.
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                // Same display attachment as prepare. The result arrives later through the
                // prepared or error adapters.
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(startPos);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean autoStart) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(startPos, autoStart);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Setting the field to null afterwards makes later calls do nothing, and stops the
            // surface callbacks from touching a released player. The listener and the collector
            // are kept.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null) {
                // When the seek finishes, the seek-complete adapter notifies both the listener and
                // the collector.
                mMediaPlayer.seekTo(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int positionMS, boolean bKeyFrame) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(positionMS, bKeyFrame);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToSource(int segmentIndex) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(segmentIndex);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConcatClip(int start, int end) {
        try {
            if(mMediaPlayer != null) {
                mMediaPlayer.setConcatClip(start, end);
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataCacheTimeMs(int cacheTimeMs) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDataCacheTimeMs(cacheTimeMs);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout) {
        // Does nothing when no player exists. All four exception types are only printed, so a bad
        // URL or I/O failure is seen only through later player callbacks.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(url, openTimeout);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout, int wakeLockTimeout) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(url, openTimeout, wakeLockTimeout);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout, int wakeLockTimeout, int probeSize) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(url, openTimeout, wakeLockTimeout, probeSize);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout, int wakeLockTimeout, Map<String, String> headers) {
        if (mMediaPlayer != null) {
            try {
                // Only this variant passes the view's context, along with the header map.
                mMediaPlayer.setDataSource(getContext(), url, openTimeout, wakeLockTimeout, headers);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout, MediaPlayer.StrategyOptions strategyOptions) {

        if (mMediaPlayer != null) {
            try {
                // A null options object is replaced by a default-constructed one, so later field
                // reads cannot fail.
                if(strategyOptions == null)
                    strategyOptions = new MediaPlayer.StrategyOptions();
                
                // Negative fields fall back to built-in defaults. For example, a negative standard
                // time becomes 2000 and a negative bufferingEnd time becomes 500.
                int standardDataCacheTimeMs = strategyOptions.standardDataCacheTimeMs < 0 ? 2000 : strategyOptions.standardDataCacheTimeMs;
                int minDataCacheTimeMs = strategyOptions.bufferingEndCacheTimeMs < 0 ? 500 : strategyOptions.bufferingEndCacheTimeMs;
                int maxDataCacheTimeMs = strategyOptions.maxDataCacheTimeMs < 0 ? 20000 : strategyOptions.maxDataCacheTimeMs;
                int iterationTime = strategyOptions.iterationTimeMs < 0 ? 30000 : strategyOptions.iterationTimeMs;
                // A rate below 1.0 is replaced with 1.1, so 0.8 becomes 1.1 while 1.5 is passed
                // unchanged.
                float dynamicPlayRate = strategyOptions.dynamicPlayRate < 1.0f  ? 1.1f : strategyOptions.dynamicPlayRate;
                int reConnectTimes = strategyOptions.reConnectTimes < 0 ? 0 : strategyOptions.reConnectTimes;
                int maxToleranceAsyncTimeMs = strategyOptions.maxToleranceAsyncDurationMs < 0 ? 0 : strategyOptions.maxToleranceAsyncDurationMs;
                
                // keep min <= standard <= max
                minDataCacheTimeMs = minDataCacheTimeMs < standardDataCacheTimeMs ? minDataCacheTimeMs : standardDataCacheTimeMs;
                // Example: with a standard time of 3000, a min of 5000 drops to 3000 and a max of
                // 1000 rises to 3000. A standard time of 2000 with defaults 500 and 20000 leaves
                // both as they are.
                maxDataCacheTimeMs = maxDataCacheTimeMs < standardDataCacheTimeMs ? standardDataCacheTimeMs : maxDataCacheTimeMs;
                
                // identify and headerInfo are passed exactly as given in the options.
                mMediaPlayer.setDataSource(url, strategyOptions.identify, openTimeout, standardDataCacheTimeMs, minDataCacheTimeMs, maxDataCacheTimeMs, dynamicPlayRate, iterationTime, reConnectTimes, maxToleranceAsyncTimeMs, strategyOptions.headerInfo);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(String url, int openTimeout, String traceAccount, int wakeLockTimeout){
        // Every call with a non-null account creates a new collector, passing it 2*1024*1024,
        // which is 2097152. A null account keeps any earlier collector. The collector is created
        // even when no player exists.
        if(infoCollectorType == CLOUDYTRACE && traceAccount != null) {
            infoCollector = new CloudyTraceInfoCollector(traceAccount, 2*1024*1024L);
        }
        // The overload it delegates to applies the player null check and the exception handling.
        setDataSource(url, openTimeout, wakeLockTimeout);
    }

    @Override
    public void setDataSource(String url, int openTimeout, String traceAccount, int wakeLockTimeout, Map<String, String> headers){
        if(infoCollectorType == CLOUDYTRACE && traceAccount != null) {
            infoCollector = new CloudyTraceInfoCollector(traceAccount, 2*1024*1024L);
        }
        setDataSource(url, openTimeout, wakeLockTimeout, headers);
    }

    @Override
    public void setDataSource(String url, int openTimeout, String traceAccount, MediaPlayer.StrategyOptions strategyOptions){
        if(infoCollectorType == CLOUDYTRACE && traceAccount != null) {
            infoCollector = new CloudyTraceInfoCollector(traceAccount, 2*1024*1024L);
        }
        // The strategy overload it delegates to then applies null defaults and cache clamping.
        setDataSource(url, openTimeout, strategyOptions);
    }

    @Override
    public void setFilter(int filter, String filterConfig) {
        if (mMediaPlayer != null) {
            // The filter id and its config string are passed to the player's GPU image filter
            // call.
            mMediaPlayer.setGPUImageFilter(filter, filterConfig);
        }
    }

    @Override
    public void setListener(VideoViewListener listener) {
        // Passing null stops forwarding; the adapters check for null on every event.
        mVideoViewListener = listener;
    }

    @Override
    public void setLooping(boolean looping){
        if(mMediaPlayer != null){
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setMultiDataSource(MediaSource mediaSources[], int openTimeout) {
        if (mMediaPlayer != null) {
            try {
                // The array and timeout are passed on unchanged, with the same exception handling
                // as the single-source overloads.
                mMediaPlayer.setMultiDataSource(mediaSources, openTimeout);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(rate);
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean flag) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setVariablePlayRateOn(flag);
        }
    }

    @Override
    public void setVideoRotationMode(int rotationMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(rotationMode);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void setVideoScalingMode(int scaleMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(scaleMode);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void start() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(boolean async) {
        try {
            if (mMediaPlayer != null) {
                // The async flag is passed to the player; pausing and stopping print any
                // IllegalStateException instead of throwing it.
                mMediaPlayer.stop(async);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
