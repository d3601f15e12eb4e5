/*
 * Wraps a native media engine behind MediaPlayerInterface and keeps a player state machine in
 * currentPlayState, guarded by one ReentrantLock that also wraps every native call. Public methods
 * check the state, call the matching native method, then move the state on; calls made in a
 * disallowed state either throw IllegalStateException or quietly return. Native events enter
 * through postEventFromNative and are queued on a private HandlerThread, which updates state and
 * forwards them to listeners. Settings made before preparation wait in mActionToDo until the
 * prepared event. loadMediaLibrary must run first, because every native method needs its libraries
 * loaded and native_init called.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every caller-facing method takes mMediaPlayerLock and unlocks by hand before each return or
 * throw, so any new exit path added to a method must unlock first too.
 */
public class SLKMediaPlayer implements MediaPlayerInterface {
    private static final String TAG = "SLKMediaPlayer";

    /**
     * Static, so it applies to every instance; loadMediaLibrary sets it from its own flag once the
     * libraries have loaded, and the accurate-record methods return at once while it is false.
     */
    private static boolean hasLoadMediaStreamer = false;

    /**
     * Player state
     */
    private static final int UNKNOWN = -1;
    /**
     * Transitions: the constructor and reset give IDLE, setDataSource gives INITIALIZED,
     * prepareAsync gives PREPARING, the prepared event or prepare gives PREPARED, start and pause
     * toggle STARTED and PAUSED, stop gives STOPPED, the error event gives ERROR and release gives
     * END, after which nothing changes.
     */
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    private static final int END = 8;
    private static final int ERROR = 9;

    /**
     * Message Type
     */
    private static final int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    /**
     * postEventFromNative uses its eventType directly as Message.what, so native events are only
     * handled when they carry one of these values; any other value passes the state gate and
     * matches no case.
     */
    private static final int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    private static final int CALLBACK_MEDIA_PLAYER_INFO = 3;
    private static final int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    private static final int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    private static final int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    private static final int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;

    /**
     * Only the buffering-end code is tested, in the info case of the callback handler.
     */
    private static final int MEDIA_PLAYER_INFO_BUFFERING_START = 401;

    private static final int MEDIA_PLAYER_INFO_BUFFERING_END = 402;

    /**
     * Caps in pixels on the longer side of the video that accurateRecordStart asks for; a ".gif"
     * target uses the smaller cap.
     */
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;

    /**
     * Player Working parameter
     */
    /*
     * 用于标识当前播放器的播放状态
     */
    private int currentPlayState = UNKNOWN;
    /*
     * 是否用户主动点击了停止按钮（或着调用了Release等比较强制性的方法）
     */
    private boolean isUserTouchStopAction = false;
    /**
     * The outward player object; every listener receives it rather than this wrapper.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Guards currentPlayState, isUserTouchStopAction, the cached size, mActionToDo and each native
     * call, and is shared between caller threads and the callback thread.
     */
    private Lock mMediaPlayerLock = null;
    /**
     * Used only by release to wait until the callback thread has drained its queue.
     */
    private Condition mMediaPlayerCondition = null;
    /**
     * All listener callbacks run on this thread, never on the caller's thread or the thread that
     * calls postEventFromNative.
     */
    private HandlerThread mHandlerThread = null;
    private Handler mediaPlayerCallbackHandler = null;
    /**
     * Cached from the video-size event and zeroed by prepare, prepareAsync, stop, reset and
     * release; accurateRecordStart sizes its output from these values.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Holds volume, cache time, looping and audio latency so the prepared event can apply them
     * even when they were set before the player was ready.
     */
    private ActionToDo mActionToDo = new ActionToDo();
    /**
     * Set to the type given to setDataSource and cleared to 0 by reset.
     */
    private int mMediaSourceType = 0;
    private Surface mSurface = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set only by the runnable that release posts; release loops until it becomes true.
     */
    private boolean isFinishAllCallbacksAndMessages = false;
    /**
     * Null until setWakeMode runs, in which case stayAwake only updates the flag and the screen-on
     * state.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * True from start until pause, stop, an error event or release; the screen stays on only while
     * this and mScreenOnWhilePlaying are both true.
     */
    private boolean mStayAwake = false;
    private boolean mScreenOnWhilePlaying = false;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;
    private MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = null;
    private long mNativeContext;

    /**
     * Creates a new MediaPlayer object.
     */
    public SLKMediaPlayer(MediaPlayer pMediaPlayer, int cacheFirstBufferTimeMs, int bufferingTimeMs, int cacheLastBufferTimeMs, int connectRetryCount, String device, String p2pConfig, boolean isBufferingAfterSeek, String homeDir, boolean enableOMXDec, String[] appId, int audioMaxQueueDuration, int audioMinQueueDuration) {
        mMediaPlayer = pMediaPlayer;
        // Seeds audio latency from the maximum audio queue duration; the prepared event sends it
        // to native every time, since it has no -1 skip like the other deferred settings.
        mActionToDo.mAudioLatency = audioMaxQueueDuration;

        /*
         * Create MediaPlayerMessage Queue
         */
        mMediaPlayerLock = new ReentrantLock();
        // The condition comes from the same lock so that release, while waiting, gives the lock up
        // and lets the callback thread take it.
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();

        mHandlerThread = new HandlerThread("SLKMediaPlayerHandlerThread");
        // The thread must run before the Handler is built, because getLooper waits for the
        // thread's looper to exist.
        mHandlerThread.start();

        mediaPlayerCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Info events with arg1 8000 or 8001 skip this gate; every other event is dropped
                // once the state is STOPPED, ERROR or END.
                if (msg.what != CALLBACK_MEDIA_PLAYER_INFO || (msg.arg1 != 8000 && msg.arg1 != 8001)) {
                    mMediaPlayerLock.lock();
                    if (currentPlayState == STOPPED || currentPlayState == ERROR || currentPlayState == END) {
                        mMediaPlayerLock.unlock();
                        return;
                    }
                    mMediaPlayerLock.unlock();
                }

                switch (msg.what) {
                    case CALLBACK_MEDIA_PLAYER_INFO: {
                        mMediaPlayerLock.lock();
                        // Each case checks the flag set by stop and release again, so events
                        // already queued before stopping still reach no listener, including the
                        // 8000 and 8001 info events that passed the gate.
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();

                        // Info 408 goes only to the event listener; with no event listener set it
                        // falls to the else branch and reaches onInfo like any other code.
                        if(   msg.arg1 == 408
                                && mOnMediaPlayerEventListener != null){
                            MPMediaInfo myInfo = (MPMediaInfo)msg.obj;
                            // Payloads shorter than 16 bytes are dropped. For infoDataSize 40 the
                            // first 16 bytes become the uuid and the next 24 the SEI array; with
                            // exactly 16 the SEI array is empty.
                            if(myInfo.infoData!=null && myInfo.infoDataSize >= 16) {
                                byte uuid[] = new byte[16];
                                System.arraycopy(myInfo.infoData, 0, uuid, 0, 16);
                                byte[] sei_data = new byte[myInfo.infoDataSize - 16];
                                System.arraycopy(myInfo.infoData, 16, sei_data, 0, myInfo.infoDataSize-16);
                                Bundle videoSei = new Bundle();
                                videoSei.putSerializable("MP_MEDIA_PLAYER_EVENT_KEY_UUID", uuid);
                                videoSei.putSerializable("MP_MEDIA_PLAYER_EVNET_KEY_SEI", sei_data);
                                MediaPlayer.MPMediaPlayerEvent event = new MediaPlayer.MPMediaPlayerEvent();
                                // Event type 1 marks a video SEI event whose value is the Bundle
                                // holding both byte arrays under the two keys above.
                                event.eventType = 1;
                                event.eventValue = videoSei;
                                mOnMediaPlayerEventListener.OnMediaPlayerEvent(mMediaPlayer,event);
                            }
                        }else {
                            // Buffering end sends two onInfo calls: first code 505 with the same
                            // arg2, then 402 itself.
                            if (msg.arg1 == MEDIA_PLAYER_INFO_BUFFERING_END) {
                                if (mOnInfoListener != null) {
                                    mOnInfoListener.onInfo(mMediaPlayer, 505, msg.arg2);
                                }
                            }
                            if (mOnInfoListener != null) {
                                mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                            }
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_ERROR: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }

                        // ERROR is set before the listener runs, so the listener sees a state in
                        // which prepare and setDataSource are again allowed; the wake lock is
                        // released at the same time.
                        currentPlayState = ERROR;

                        stayAwake(false);
                        mMediaPlayerLock.unlock();
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(mMediaPlayer);
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_PREPARED: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }

                        // The state moves to PREPARED under the lock before the deferred settings
                        // go out, so each native call below runs while the state already allows
                        // playback.
                        currentPlayState = PREPARED;

                        // A stored value of -1 counts as never set and is skipped; the same holds
                        // for the cache time below.
                        if (mActionToDo.mVolume != -1) {
                            native_setVolume(mActionToDo.mVolume);
                        }

                        if (mActionToDo.mDataCacheTime != -1) {
                            native_setDataCacheTimeMs(mActionToDo.mDataCacheTime);
                        }

                        // Only true is re-sent here; a stored false is never pushed at prepare
                        // time.
                        if (mActionToDo.mIsLooping) {
                            native_setLooping(mActionToDo.mIsLooping);
                        }
                        native_setAudioLatency(mActionToDo.mAudioLatency);

                        // The lock is released before the listener runs, so user code never
                        // executes while holding it.
                        mMediaPlayerLock.unlock();

                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(mMediaPlayer);
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        mMediaPlayerLock.unlock();
                        if (mOnSeekCompleteListener != null) {
                            mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
                        }
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED: {
                        mMediaPlayerLock.lock();
                        if (isUserTouchStopAction) {
                            mMediaPlayerLock.unlock();
                            break;
                        }
                        // The size is cached before the listener sees it, so accurateRecordStart
                        // called from inside the listener already uses the new values.
                        mVideoWidth = msg.arg1;
                        mVideoHeight = msg.arg2;
                        mMediaPlayerLock.unlock();
                        if (mOnVideoSizeChangedListener != null) {
                            mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        break;
                    }
                }
            }
        };

        // The handler exists before setup because events may come as soon as native code holds the
        // weak reference; the weak reference keeps native code from holding this object alive.
        native_setup(new WeakReference<SLKMediaPlayer>(this), cacheFirstBufferTimeMs, bufferingTimeMs, cacheLastBufferTimeMs, connectRetryCount, device, p2pConfig, isBufferingAfterSeek, homeDir, enableOMXDec, appId, audioMaxQueueDuration, audioMinQueueDuration);
        /*
         * 设置播放器状态为空闲
         */
        currentPlayState = IDLE;
    }

    /**
     * Native Method
     */
    /*  Load Library */
    private static final native void native_init();

    private final native void native_setup(Object MediaPlayer_this, int cacheFirstBufferTimeMs, int bufferingTimeMs, int cacheLastBufferTimeMs, int connectRetryCount, String device, String p2pConfig, boolean isBufferingAfterSeek, String homeDir, boolean enableOMXDec, String[] appId, int audioMaxQueueDuration, int audioMinQueueDuration);

    private final native void native_finalize();

    private native void native_enableRender(boolean enable);

    private native void native_setDataSourceWithHeaders(String url, int type, int mediaType, SLKDataSourceUrlHeaderItem[] headerItem);

    private native void native_setDataSource(String url, int type, int mediaType, int loadingTimeoutMS);

    private native void native_setMultiDataSource(MediaSource[] sourceArray, int sourceCount);

    private native void native_setVolume(float volume);

    private native void native_prepare();

    private native void native_prepareAsync();

    private native void native_prepareAsyncWithStartPos(int msec);

    private native void native_prepareAsyncWithStartPosAndSeekMethod(int msec, boolean accurate);

    private native String native_getSourceRemoteAddr();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native long native_getDownLoadSize();

    private native long native_getTcpSpeed(int type);

    private native void native_preLoadDataSource(String url, int subId);

    private native void native_setDataCacheTimeMs(int cacheTimeMS);

    private native void native_setLooping(boolean isLooping);

    private native void native_setPlayRate(float playRate);

    private native void native_setVariablePlayRateOn(boolean isOn);

    private native int native_getVideoWidth();

    private native int native_getVideoHeight();

    private native boolean native_isPlaying();

    private native void native_seekTo(int msec);

    private native void native_seekToWithSeekMethod(int msec, boolean accurate);

    private native void native_seekToSource(int msec);

    private native void native_preSeek(int msec, int sourceId);

    private native void native_setConcatClip(int sourceId, int msec);

    private native void native_pause();

    private native void native_start();

    private native void native_stop(int type);

    private native void native_reset();

    private native void native_setVideoScalingMode(int mode);

    private native void native_setVideoRotationMode(int mode);

    private native void native_setVideoScaleRate(float scaleRate);

    private native void native_setAudioLatency(int millionSecond);

    private native void native_setSurface(Surface surface);

    private native void native_resizeSurface();

    private native void native_backWardRecordAsync(String videoSavePath);

    private native void native_backWardForWardRecordStart();

    private native void native_backWardForWardRecordEndAsync(String videoSavePath);

    private native void native_grabDisplayShot(String saveDisplayShotPath);

    private native void native_seamlessSwitchStream(String playUrl);

    private native int native_setGPUImageFilter(int filterGroupType, String filterParam);

    private native void native_accurateRecordStart(String publishUrl, boolean needVideo, boolean needAudio, int videoWidth, int videoHeight, int bitRate, int frameRate, int maxDuration);

    private native void native_accurateRecordInputVideoFrame(byte imageData[], int dataLength, int width, int height, long dateTime, int dataFormat, int imageRotation);

    private native void native_accurateRecordStop(boolean haveSaved);

    /**
     * Internal Method
     */
    private static void postEventFromNative(Object SLKMediaPlayerWeakReference, int eventType, int arg1, int arg2, Object obj) {
        // Expects the WeakReference given to native_setup; once this player has been collected the
        // event is dropped.
        SLKMediaPlayer mSLKMediaPlayer = (SLKMediaPlayer) ((WeakReference) SLKMediaPlayerWeakReference).get();
        if (mSLKMediaPlayer == null) {
            return;
        }

        if (mSLKMediaPlayer.mediaPlayerCallbackHandler != null) {
            // Posting to the handler moves every event off the calling thread, so listeners always
            // run on the callback thread in arrival order.
            Message m = mSLKMediaPlayer.mediaPlayerCallbackHandler.obtainMessage(eventType, arg1, arg2, obj);
            mSLKMediaPlayer.mediaPlayerCallbackHandler.sendMessage(m);
        }
    }
    /**
     * Returns a new, empty MPMediaInfo, the type the info case casts msg.obj to for code 408.
     */
    private static Object getMPMediaInfo(){
        return new MPMediaInfo();
    }

    /**
     * 防止在播放的过程中锁屏
     *
     * @param mStayAwake
     */
    private void stayAwake(boolean mStayAwake) {
        // Acquire and release are each guarded by isHeld, so repeated calls with the same flag are
        // harmless; with no wake lock only the flag and screen-on update happen.
        if (mWakeLock != null) {
            if (mStayAwake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!mStayAwake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }

        this.mStayAwake = mStayAwake;
        // Called each time the flag changes, so a SurfaceHolder screen lock follows play and pause
        // even when no PowerManager wake lock exists.
        updateSurfaceScreenOn();
    }

    /**
     * 根据播放状态设置 SurfaceHolder 是否保持屏幕常亮
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            // Screen-on needs both the user setting and active playback; with only a Surface and
            // no holder nothing is changed.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public void accurateRecordInputVideoFrame(byte[] byteData, int width, int height, int format, int rotation) {
        // Frames are taken in any state but END once the streamer library is loaded; the whole
        // array length is sent as the data length and the wall-clock time in milliseconds as the
        // frame timestamp.
        if (!hasLoadMediaStreamer) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        long tm = System.currentTimeMillis();
        native_accurateRecordInputVideoFrame(byteData, byteData.length, width, height, tm, format, rotation);
        mMediaPlayerLock.unlock();
    }

    /**
     * Derives all recording settings from the cached video size and the target type; a null URL or
     * a missing streamer library logs and returns without taking the lock.
     */
    @Override
    public void accurateRecordStart(String publishUrl) {
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (publishUrl == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        int maxWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
        int maxHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
        boolean isGif = false;
        // Only the exact suffixes ".gif" and ".GIF" count, so a mixed-case ending such as ".Gif"
        // is recorded as MP4.
        if (publishUrl.endsWith(".gif") || publishUrl.endsWith(".GIF")) {
            maxHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
            maxWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
            isGif = true;
        }
        int videoWidth;
        int videoHeight;
        // Bit-rate factor used with frameRate and the output area below.
        float con = 0.03f;
        int duration = 5000;
        boolean needAudio = true;
        int frameRate = 25;
        // GIF output has no audio, a duration of 0 in place of 5000 and 16 frames per second in
        // place of 25.
        if (isGif) {
            needAudio = false;
            duration = 0;
            frameRate = 16;
        }
        // With no size known yet a 16:9 default is used, 640x360 for MP4 or 192x108 for GIF, and
        // it is written into the cached fields, so later calls reuse it until a size event or
        // reset.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
            mVideoHeight = (ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 * 9) / 16;
            if (isGif) {
                mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                mVideoHeight = (ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE * 9) / 16;
            }
        }

        // The longer side takes the cap and the other is scaled to keep the aspect ratio:
        // 1920x1080 to MP4 gives 640x360, 1080x1920 gives 360x640, and 1920x1080 to GIF gives
        // 192x108.
        if (mVideoWidth >= mVideoHeight) {
            videoWidth = maxWidth;
            videoHeight = (videoWidth * mVideoHeight) / mVideoWidth;
            // Integer division truncates, so an odd side is bumped to the next even number:
            // 1280x718 gives 640*718/1280 = 359, sent as 360.
            if (videoHeight % 2 != 0) {
                videoHeight += 1;
            }
        } else {
            videoHeight = maxHeight;
            videoWidth = (videoHeight * mVideoWidth) / mVideoHeight;
            if (videoWidth % 2 != 0) {
                videoWidth += 1;
            }
        }
        // GIF recording passes no bit rate
        int videoBitRate = isGif ? 0 : (int) (con * frameRate * 5 * videoWidth * videoHeight / 1000);
        // For MP4 at 640x360 and 25 frames per second the bit rate is 0.03*25*5*640*360/1000 =
        // 864; video is always requested, and audio only for MP4.
        native_accurateRecordStart(publishUrl, true, needAudio, videoWidth, videoHeight, videoBitRate, frameRate, duration);
        mMediaPlayerLock.unlock();
    }

    /**
     * Passes every setting straight to native with no scaling or even rounding; only the streamer
     * library, a null URL and the END state are checked.
     */
    @Override
    public void accurateRecordStart(String publishUrl, boolean needVideo, boolean needAudio, int videoWidth, int videoHeight, int bitRate, int frameRate, int maxDuration) {
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (publishUrl == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_accurateRecordStart(publishUrl, needVideo, needAudio, videoWidth, videoHeight, bitRate, frameRate, maxDuration);
        mMediaPlayerLock.unlock();
    }

    /**
     * Does nothing without the streamer library or after END; the flag passes to native unchanged.
     */
    @Override
    public void accurateRecordStop(boolean save) {
        if (!hasLoadMediaStreamer) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_accurateRecordStop(save);
        mMediaPlayerLock.unlock();
    }

    /**
     * Like the two other backward-record methods below, allowed only in PREPARED, STARTED or
     * PAUSED; any other state throws with the state number in the message.
     */
    @Override
    public void backWardForWardRecordEndAsync(String videoSavePath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_backWardForWardRecordEndAsync(videoSavePath);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_backWardForWardRecordStart();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void backWardRecordAsync(String videoSavePath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_backWardRecordAsync(videoSavePath);
        mMediaPlayerLock.unlock();
    }

    /**
     * Allowed in more states than most calls, but in STOPPED and ERROR it only passes the state
     * check and never reaches native; IDLE, INITIALIZED, UNKNOWN and END throw.
     */
    @Override
    public void enableRender(boolean enable) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED && currentPlayState != PREPARING && currentPlayState != STOPPED && currentPlayState != ERROR) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        if (currentPlayState != STOPPED && currentPlayState != ERROR) {
            native_enableRender(enable);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Returns 0 rather than throwing outside PREPARED, STARTED and PAUSED, so callers cannot tell
     * a 0 position from a wrong state; the other getters below work the same way.
     */
    @Override
    public int getCurrentPosition() {
        mMediaPlayerLock.lock();
        if (currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        int result = native_getCurrentPosition();
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public long getDownLoadSize() {
        mMediaPlayerLock.lock();
        if (currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        long ret = native_getDownLoadSize();
        mMediaPlayerLock.unlock();
        return ret;
    }

    @Override
    public int getDuration() {
        mMediaPlayerLock.lock();
        if (currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        int result = native_getDuration();
        mMediaPlayerLock.unlock();
        return result;
    }

    /**
     * The only query that calls native with no lock and no state check, so it also runs after END.
     */
    @Override
    public String getSourceRemoteAddr() {
        return native_getSourceRemoteAddr();
    }

    /**
     * Unlike the position and size getters, this answers in PREPARING, STOPPED and ERROR as well,
     * returning 0 only before a source is set and after release.
     */
    @Override
    public long getTcpSpeed(int type) {
        mMediaPlayerLock.lock();
        // The lock covers both the state check and native_getTcpSpeed.
        if (currentPlayState == UNKNOWN || currentPlayState == IDLE || currentPlayState == INITIALIZED || currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        long ret = native_getTcpSpeed(type);
        mMediaPlayerLock.unlock();
        return ret;
    }

    @Override
    public int getVideoHeight() {
        mMediaPlayerLock.lock();
        if (currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        int result = native_getVideoHeight();
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public int getVideoWidth() {
        mMediaPlayerLock.lock();
        if (currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED) {
            mMediaPlayerLock.unlock();
            return 0;
        }
        int result = native_getVideoWidth();
        mMediaPlayerLock.unlock();
        return result;
    }

    /**
     * A null path returns before locking; any state but END reaches native.
     */
    @Override
    public void grabDisplayShot(String saveDisplayShotPath) {
        if (saveDisplayShotPath == null) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_grabDisplayShot(saveDisplayShotPath);
        mMediaPlayerLock.unlock();
    }

    /**
     * False in every state but STARTED; in STARTED the answer comes from native, so it may still
     * be false.
     */
    @Override
    public boolean isPlaying() throws IllegalStateException {
        boolean result = false;
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED) {
            result = native_isPlaying();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    /**
     * From any state but STARTED this returns quietly rather than throwing; from STARTED it also
     * drops the wake lock and screen-on.
     */
    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == PAUSED) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (currentPlayState == STARTED) {
            native_pause();
            stayAwake(false);
            currentPlayState = PAUSED;
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Not tied to the playback state; any state before END reaches native.
     */
    @Override
    public void preLoadDataSource(String preLoadSourceUrl, int preLoadStreamIndex) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_preLoadDataSource(preLoadSourceUrl, preLoadStreamIndex);
        mMediaPlayerLock.unlock();
    }

    /**
     * Requires PREPARED, STARTED or PAUSED, like the seek methods.
     */
    @Override
    public void preSeek(int msec, int sourceIndex) {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_preSeek(msec, sourceIndex);
        mMediaPlayerLock.unlock();
    }

    /**
     * Blocks in native_prepare with the lock held, so every other method on every thread waits
     * until preparation ends; the state is PREPARED on return.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        Log.v(TAG, "prepare");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            // Clearing the stop flag lets the callback thread deliver events again for the new
            // session.
            isUserTouchStopAction = false;
            mVideoWidth = 0;
            mVideoHeight = 0;
            native_prepare();
            currentPlayState = PREPARED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Returns at once with the state PREPARING; only the prepared event moves it to PREPARED and
     * applies the deferred settings.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            mVideoWidth = 0;
            mVideoHeight = 0;
            native_prepareAsync();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Same transition as prepareAsync, but the cached video size is not zeroed here.
     */
    @Override
    public void prepareAsyncWithStartPos(int msec) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            native_prepareAsyncWithStartPos(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Same as the one-argument version, with the accurate flag choosing how the start-position
     * seek is done.
     */
    @Override
    public void prepareAsyncWithStartPos(int msec, boolean accurate) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isUserTouchStopAction = false;
            native_prepareAsyncWithStartPosAndSeekMethod(msec, accurate);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Can be called from any state and runs its teardown only once; later calls find END and only
     * set the stop flag again.
     */
    @Override
    public void release() {
        mMediaPlayerLock.lock();
        // Set first so that any event the callback thread takes once the lock is free is dropped.
        isUserTouchStopAction = true;


        if (currentPlayState != END) {
            stayAwake(false);

            // Native playback is stopped synchronously, with type 0, only in states where it could
            // be running.
            if (currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == ERROR) {
                native_stop(0);
            }

            mVideoWidth = 0;
            mVideoHeight = 0;
            // The runnable runs after every event already queued, empties the queue and signals,
            // so no listener runs once release goes on.
            mediaPlayerCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                    mMediaPlayerLock.lock();
                    isFinishAllCallbacksAndMessages = true;
                    mMediaPlayerCondition.signalAll();
                    mMediaPlayerLock.unlock();
                }
            });
            try {
                while (!isFinishAllCallbacksAndMessages) {
                    // await gives up the lock so the callback thread can finish its current event
                    // and run the posted runnable; the 10 ms timeout re-reads the flag in case a
                    // signal is missed. An interrupt ends the wait early and release carries on.
                    mMediaPlayerCondition.await(10, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely, available from API 18, lets already-due messages finish; older
                // releases use quit, which drops them.
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }

            // Native teardown happens only after the callback thread has been told to quit, so no
            // further event is handled here.
            native_finalize();

            if (mWakeLock != null) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }

                mWakeLock = null;
            }

            // Listeners are cleared so the player no longer keeps the caller's objects reachable.
            mOnPreparedListener = null;
            mOnBufferingUpdateListener = null;
            mOnCompletionListener = null;
            mOnSeekCompleteListener = null;
            mOnErrorListener = null;
            mOnInfoListener = null;
            mOnVideoSizeChangedListener = null;
            mOnMediaPlayerEventListener = null;


            mSurface = null;
            mSurfaceHolder = null;
            // END is terminal; most methods now return quietly and the state-checked ones throw.
            currentPlayState = END;
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Returns to IDLE from any state except END and IDLE, so setDataSource can be called again;
     * the surface references and source type are cleared but the stop flag is left for the next
     * prepare to clear.
     */
    @Override
    public void reset() {
        mMediaPlayerLock.lock();
        if (currentPlayState != END && currentPlayState != IDLE) {
            native_reset();
            mVideoWidth = 0;
            mVideoHeight = 0;
            stayAwake(false);

            mSurface = null;
            mSurfaceHolder = null;
            mMediaSourceType = 0;

            currentPlayState = IDLE;
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Ignored after END; otherwise native resizes the surface it already holds.
     */
    @Override
    public void resizeDisplay(SurfaceHolder surfaceHolder) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_resizeSurface();
        mMediaPlayerLock.unlock();
    }

    /**
     * Same as resizeDisplay: ignored after END, otherwise native resizes its current surface.
     */
    @Override
    public void resizeSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_resizeSurface();
        mMediaPlayerLock.unlock();
    }

    /**
     * Switches streams without leaving the current state; requires PREPARED, STARTED or PAUSED.
     */
    @Override
    public void seamlessSwitchStream(String playUrl) {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_seamlessSwitchStream(playUrl);
        mMediaPlayerLock.unlock();
    }

    /**
     * Seeking requires PREPARED, STARTED or PAUSED; completion is reported later through the
     * seek-complete event.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_seekTo(msec);
        mMediaPlayerLock.unlock();
    }

    /**
     * The accurate flag picks the seek method in native; the state rule is the same as seekTo.
     */
    @Override
    public void seekTo(int msec, boolean accurate) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_seekToWithSeekMethod(msec, accurate);
        mMediaPlayerLock.unlock();
    }

    /**
     * Same state rule as seekTo, calling a different native seek.
     */
    @Override
    public void seekToSource(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_seekToSource(msec);
        mMediaPlayerLock.unlock();
    }

    /**
     * Same state rule as seekTo; the clip index and time pass to native unchanged.
     */
    @Override
    public void setConcatClip(int index, int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        native_setConcatClip(index, msec);
        mMediaPlayerLock.unlock();
    }

    /**
     * The value is stored before the state check, so even when this throws, the prepared event
     * later applies it; for example setDataCacheTimeMs(3000) while PREPARING throws but still
     * sends 3000 at prepare.
     */
    @Override
    public void setDataCacheTimeMs(int cacheTimeMS) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            mActionToDo.mDataCacheTime = cacheTimeMS;
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mActionToDo.mDataCacheTime = cacheTimeMS;
        native_setDataCacheTimeMs(cacheTimeMS);
        mMediaPlayerLock.unlock();
    }

    /**
     * Allowed from IDLE, STOPPED or ERROR and moves to INITIALIZED; the context argument is not
     * passed to native.
     */
    @Override
    public void setDataSource(Context context, final String url, int type, int mediaType, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + url);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (headers != null && headers.size() > 0) {
                // Headers are copied into an array in the map's iteration order.
                SLKDataSourceUrlHeaderItem[] headerItems = new SLKDataSourceUrlHeaderItem[headers.size()];
                int headerIndex = 0;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerItems[headerIndex] = new SLKDataSourceUrlHeaderItem();
                    headerItems[headerIndex].key = entry.getKey();
                    headerItems[headerIndex].value = entry.getValue();
                    headerIndex++;
                }
                native_setDataSourceWithHeaders(url, type, mediaType, headerItems);
            } else {
                // A null or empty header map takes the plain path with a fixed 1000 ms loading
                // timeout.
                native_setDataSource(url, type, mediaType, 1000);
            }
            currentPlayState = INITIALIZED;
            mMediaSourceType = type;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Same transition as the header variant, with the caller choosing the loading timeout.
     */
    @Override
    public void setDataSource(final String url, int type, int mediaType, int loadingTimeoutMS) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + url);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            native_setDataSource(url, type, mediaType, loadingTimeoutMS);
            currentPlayState = INITIALIZED;
            mMediaSourceType = type;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Same transition and header handling as the first variant, but with the option JSON and
     * reconnect and cache settings passed through to the option-aware native calls.
     */
    @Override
    public void setDataSource(final String url, String optionJson, int type, int mediaType, int reconnectBufferTimeMsForHttpStream, int reconnectBufferTimeMsForRtmpOrRtspStream, float offShotCacheTimeSecOnStart, int mOfflineShotCacheTimeSecOnBackForWardRecord, int offShotCacheTimeMbOnBackForWardRecordStart, int reconnect, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.e(TAG, "setDataSource url is" + url);
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (headers != null && headers.size() > 0) {
                SLKDataSourceUrlHeaderItem[] headerItems = new SLKDataSourceUrlHeaderItem[headers.size()];
                int headerIndex = 0;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerItems[headerIndex] = new SLKDataSourceUrlHeaderItem();
                    headerItems[headerIndex].key = entry.getKey();
                    headerItems[headerIndex].value = entry.getValue();
                    headerIndex++;
                }
                native_setDataSourceWithOptionWithHeaders(url, optionJson, type, mediaType, reconnectBufferTimeMsForHttpStream, reconnectBufferTimeMsForRtmpOrRtspStream, offShotCacheTimeSecOnStart, mOfflineShotCacheTimeSecOnBackForWardRecord, offShotCacheTimeMbOnBackForWardRecordStart, reconnect, headerItems);
            } else {
                native_setDataSourceWithOptionWithoutHeaders(url, optionJson, type, mediaType, reconnectBufferTimeMsForHttpStream, reconnectBufferTimeMsForRtmpOrRtspStream, offShotCacheTimeSecOnStart, mOfflineShotCacheTimeSecOnBackForWardRecord, offShotCacheTimeMbOnBackForWardRecordStart, reconnect);
            }
            currentPlayState = INITIALIZED;
            mMediaSourceType = type;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    private native void native_setDataSourceWithOptionWithHeaders(String url, String optionJson, int type, int mediaType, int reconnectBufferTimeMsForHttpStream, int reconnectBufferTimeMsForRtmpOrRtspStream, float offShotCacheTimeSecOnStart, int offlineShotCacheTimeSecOnBackForWardRecord, int offShotCacheTimeMbOnBackForWardRecordStart, int reconnect, SLKDataSourceUrlHeaderItem[] headerItem);

    private native void native_setDataSourceWithOptionWithoutHeaders(String url, String optionJson, int type, int mediaType, int reconnectBufferTimeMsForHttpStream, int reconnectBufferTimeMsForRtmpOrRtspStream, float offShotCacheTimeSecOnStart, int offlineShotCacheTimeSecOnBackForWardRecord, int offShotCacheTimeMbOnBackForWardRecordStart, int reconnect);

    /**
     * Ignored after END; a null holder clears both references and sends a null surface to native,
     * then the screen-on state is refreshed for the new holder.
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        mSurfaceHolder = surfaceHolder;

        mSurface = null;
        if (mSurfaceHolder != null) {
            mSurface = mSurfaceHolder.getSurface();
        }

        native_setSurface(mSurface);

        updateSurfaceScreenOn();
        mMediaPlayerLock.unlock();
    }

    /**
     * Any state before END reaches native.
     */
    @Override
    public void setGPUImageFilter(int filterType, String config) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_setGPUImageFilter(filterType, config);
        mMediaPlayerLock.unlock();
    }


    /**
     * Allowed even before a source is set. In PREPARING the value is stored and an exception
     * thrown; the prepared event then applies it only if it is true.
     */
    @Override
    public void setLooping(boolean looping) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (currentPlayState == PREPARING) {
            mActionToDo.mIsLooping = looping;
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        } else {
            mActionToDo.mIsLooping = looping;
            native_setLooping(looping);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Same state rule and transition as setDataSource, but mMediaSourceType is left unchanged.
     */
    @Override
    public void setMultiDataSource(MediaSource[] items, int itemCount) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            native_setMultiDataSource(items, itemCount);
            currentPlayState = INITIALIZED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();

    }

    /**
     * Listener setters are plain field writes without the lock; the callback thread reads these
     * fields when an event arrives, and release sets them back to null.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = mOnBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener mOnInfoListener) {
        this.mOnInfoListener = mOnInfoListener;
    }

    @Override
    public void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener) {
        this.mOnMediaPlayerEventListener = mOnMediaPlayerEventListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener) {
        this.mOnSeekCompleteListener = mOnSeekCompleteListener;
    }
    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener mOnTimedtTextListener) {
        this.mOnTimedTextListener = mOnTimedtTextListener;
    }
    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    /**
     * Throws in PREPARING and is ignored after END; in every other state, even IDLE, it reaches
     * native. Nothing is stored for the prepared event.
     */
    @Override
    public void setPlayRate(float playRate) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (currentPlayState == PREPARING) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        } else {
            native_setPlayRate(playRate);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Acts only when the value changes; with no SurfaceHolder it logs and just stores the value,
     * which takes effect once setDisplay supplies one.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayerLock.lock();
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Unlike setDisplay, this keeps any existing mSurfaceHolder, so screen-on keeps following that
     * holder.
     */
    @Override
    public void setSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        mSurface = surface;
        native_setSurface(mSurface);
        updateSurfaceScreenOn();
        mMediaPlayerLock.unlock();
    }

    /**
     * Same rule as setPlayRate: throws in PREPARING, ignored after END, and reaches native in any
     * other state.
     */
    @Override
    public void setVariablePlayRateOn(boolean isOn) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (currentPlayState == PREPARING) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        } else {
            native_setVariablePlayRateOn(isOn);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Rotation, scale rate and scaling mode below all pass straight to native in any state but
     * END.
     */
    @Override
    public void setVideoRotationMode(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_setVideoRotationMode(mode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_setVideoScaleRate(scaleRate);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_setVideoScalingMode(mode);
        mMediaPlayerLock.unlock();
    }

    /**
     * Negative values and a repeat of the stored value return before locking. In PREPARED, STARTED
     * or PAUSED it applies now; otherwise it is stored, so setVolume(0.5f) while INITIALIZED is
     * sent by the prepared event.
     */
    @Override
    public void setVolume(float volume) {
        if (volume < 0) {
            return;
        }
        if (mActionToDo.mVolume == volume) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            mActionToDo.mVolume = volume;
            native_setVolume(volume);
        } else {
            mActionToDo.mVolume = volume;
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Replaces any existing wake lock and carries over whether it was held; ON_AFTER_RELEASE is
     * always added to the mode.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        mMediaPlayerLock.lock();
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        // With reference counting off, one release undoes any number of acquires, which fits
        // stayAwake's isHeld checks.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Calling it again while STARTED does nothing; starting from PREPARED or PAUSED takes the wake
     * lock before the native start, and every other state throws.
     */
    @Override
    public void start() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED) {
            mMediaPlayerLock.unlock();
            return;
        }

        if (currentPlayState == PREPARED || currentPlayState == PAUSED) {
            stayAwake(true);
            native_start();
            currentPlayState = STARTED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * A second stop does nothing. From a preparing, prepared, playing, paused or error state the
     * stop flag is set so that queued events are dropped; async chooses native stop type 1 over 0.
     * IDLE, INITIALIZED and END throw.
     */
    @Override
    public void stop(boolean async) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STOPPED) {
            mMediaPlayerLock.unlock();
            return;
        }

        if (currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == ERROR) {
            isUserTouchStopAction = true;
            if (async) {
                native_stop(1);
            } else {
                native_stop(0);
            }
            mVideoWidth = 0;
            mVideoHeight = 0;
            stayAwake(false);
            currentPlayState = STOPPED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }


    /**
     * Call To Load So
     */
    public static void loadMediaLibrary(String loadPath, OnNativeCrashListener crashListener, boolean hasLoadMediaStreamer) {

        // A non-empty path loads each library from that folder, falling back to a load by name
        // when the file is missing, not a regular file or cannot be made executable; a null or
        // empty path loads everything by name.
        if (loadPath != null && !loadPath.isEmpty()) {
            int len = loadPath.length();
            String animUtilPath;
            String ffmpegPtvPath;
            String mediaStreamerPath;
            String ppboxJniPath;
            String slkMediaPlayerPath;
            // A single "/" is added only when missing: "/data/libs" and "/data/libs/" both give
            // "/data/libs/libSLKMediaPlayer.so".
            if (loadPath.substring(len - 1).equals("/")) {
                animUtilPath = loadPath + "libanim_util.so";
                ffmpegPtvPath = loadPath + "libffmpeg_pptv.so";
                mediaStreamerPath = loadPath + "libMediaStreamer.so";
                ppboxJniPath = loadPath + "libppbox_jni.so";
                slkMediaPlayerPath = loadPath + "libSLKMediaPlayer.so";
            } else {
                animUtilPath = loadPath + "/libanim_util.so";
                ffmpegPtvPath = loadPath + "/libffmpeg_pptv.so";
                mediaStreamerPath = loadPath + "/libMediaStreamer.so";
                ppboxJniPath = loadPath + "/libppbox_jni.so";
                slkMediaPlayerPath = loadPath + "/libSLKMediaPlayer.so";
            }

            // The two streamer libraries load only when requested; their load errors, like the
            // others, propagate to the caller.
            if (hasLoadMediaStreamer) {
                File fileAnimUtil = new File(animUtilPath);
                boolean canLoad = fileAnimUtil.exists() && fileAnimUtil.isFile();
                if (canLoad) {
                    // A file that exists but cannot be made executable is skipped in favour of the
                    // load by name.
                    if (!fileAnimUtil.canExecute()) {
                        canLoad = fileAnimUtil.setExecutable(true);
                    }
                }

                if (canLoad) {
                    System.load(animUtilPath);
                } else {
                    System.loadLibrary("anim_util");
                }
            }

            if (hasLoadMediaStreamer) {
                File fileMediaStreamer = new File(mediaStreamerPath);
                boolean canLoad = fileMediaStreamer.exists() && fileMediaStreamer.isFile();
                if (canLoad) {
                    if (!fileMediaStreamer.canExecute()) {
                        canLoad = fileMediaStreamer.setExecutable(true);
                    }
                }

                if (canLoad) {
                    System.load(mediaStreamerPath);
                } else {
                    System.loadLibrary("MediaStreamer");
                }
            }

            File filePPboxJni = new File(ppboxJniPath);
            boolean ppboxJniCanLoad = filePPboxJni.exists() && filePPboxJni.isFile();
            if (ppboxJniCanLoad) {
                if (!filePPboxJni.canExecute()) {
                    ppboxJniCanLoad = filePPboxJni.setExecutable(true);
                }
            }
            // This is the only library whose load failure is caught; it only logs, and loading
            // goes on.
            try {
                if (ppboxJniCanLoad) {
                    System.load(ppboxJniPath);
                } else {
                    System.loadLibrary("ppbox_jni");
                }
            } catch (Throwable e) {
                Log.w(TAG, "load libppbox_jni.so fail");
            }

            File fileFFmpegPtv = new File(ffmpegPtvPath);
            boolean ffmpegPtvCanLoad = fileFFmpegPtv.exists() && fileFFmpegPtv.isFile();
            if (ffmpegPtvCanLoad) {
                if (!fileFFmpegPtv.canExecute()) {
                    ffmpegPtvCanLoad = fileFFmpegPtv.setExecutable(true);
                }
            }
            if (ffmpegPtvCanLoad) {
                System.load(ffmpegPtvPath);
            } else {
                System.loadLibrary("ffmpeg_pptv");
            }

            File fileSLKMediaPlayer = new File(slkMediaPlayerPath);
            boolean slkMediaPlayerLoad = fileSLKMediaPlayer.exists() && fileSLKMediaPlayer.isFile();
            if (slkMediaPlayerLoad) {
                if (!fileSLKMediaPlayer.canExecute()) {
                    slkMediaPlayerLoad = fileSLKMediaPlayer.setExecutable(true);
                }
            }
            if (slkMediaPlayerLoad) {
                System.load(slkMediaPlayerPath);
            } else {
                System.loadLibrary("SLKMediaPlayer");
            }
            // Set only after every load has returned, so a failed load leaves the flag as it was.
            SLKMediaPlayer.hasLoadMediaStreamer = hasLoadMediaStreamer;
            if (SLKMediaPlayer.hasLoadMediaStreamer) {
                Log.d(TAG, "Has Load MediaStreamer");
            }
        } else {
            // The name-only branch loads ffmpeg_pptv first, in a different order from the path
            // branch.
            System.loadLibrary("ffmpeg_pptv");

            if (hasLoadMediaStreamer) {
                System.loadLibrary("anim_util");
                System.loadLibrary("MediaStreamer");
            }
            try {
                System.loadLibrary("ppbox_jni");
            } catch (Throwable e) {
                Log.w(TAG, "load libppbox_jni.so fail");
            }
            System.loadLibrary("SLKMediaPlayer");
            SLKMediaPlayer.hasLoadMediaStreamer = hasLoadMediaStreamer;
        }

        // Runs after the libraries load, because its native code lives in them.
        native_init();
    }

    /**
     * Key and value pair passed as an array to the native data-source calls; fields are
     * package-visible and filled from the caller's header map.
     */
    public static class SLKDataSourceUrlHeaderItem {
        String key = null;
        String value = null;
    }


}
