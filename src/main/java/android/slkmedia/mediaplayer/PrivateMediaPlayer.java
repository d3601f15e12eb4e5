/*
 * Wraps a native media engine behind MediaPlayerInterface, keeping a Java-side play state that
 * decides whether each call reaches native code, returns early or throws IllegalStateException.
 * loadMediaLibrary must first load the libraries and run native_init; each instance then passes a
 * weak reference to itself to native_setup. Native events return through postEventFromNative, are
 * queued on a Handler bound to the constructing thread's looper or the main looper, and are
 * filtered by play state before listeners are called with the owning MediaPlayer.
 * Accurate-recording calls depend on the static hasLoadMediaStreamer flag, and the wake lock and
 * keep-screen-on follow start, pause, stop and errors.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class PrivateMediaPlayer implements MediaPlayerInterface
{
    private final static String TAG = "PrivateMediaPlayer";

    /**
     * Java-side play states; each public method checks currentPlayState against these before
     * touching native code. setMultiDataSource compares against the raw numbers 0, 5 and 9 and
     * assigns 1, so renumbering these constants means changing it as well.
     */
    private final static int IDLE        = 0;
    private final static int INITIALIZED = 1;
    private final static int PREPARING   = 2;
    private final static int PREPARED    = 3;
    private final static int STARTED     = 4;
    private final static int STOPPED     = 5;
    private final static int PAUSED      = 6;
    private final static int END         = 8;
    private final static int ERROR       = 9;
    private final static int UNKNOWN     = -1;
    /**
     * Stays UNKNOWN until native_setup returns in the constructor, then IDLE; setDataSource moves
     * it to INITIALIZED, the prepare methods or the PREPARED callback to PREPARING and PREPARED,
     * start, pause and stop to STARTED, PAUSED and STOPPED, the error callback to ERROR, reset
     * back to IDLE and release to END, after which most calls return at once.
     */
    private int currentPlayState         = UNKNOWN;

    /**
     * Longest side, in pixels, of a recording made by the one-argument accurateRecordStart: 192
     * for a .gif target and 640 otherwise; the other side is scaled to keep the source aspect
     * ratio.
     */
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;

    private static final int MEDIA_PLAYER_INFO_BUFFERING_START = 401;
    private static final int MEDIA_PLAYER_INFO_BUFFERING_END = 402;

    /**
     * Values of Message.what posted through postEventFromNative; the callback handler's switch
     * maps each one to a state change and a listener call, and any other value is dropped.
     */
    private static final int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    private static final int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    private static final int CALLBACK_MEDIA_PLAYER_INFO = 3;
    private static final int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    private static final int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    private static final int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    private static final int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;

    /**
     * Shared by all instances and set by loadMediaLibrary to whether the recording libraries were
     * loaded; every accurateRecord method returns without a native call while it is false.
     */
    private static boolean hasLoadMediaStreamer = false;

    /**
     * Created in the constructor on the constructing thread's looper, or the main looper if that
     * thread has none; all listener callbacks run on that looper's thread, and release clears its
     * queue.
     */
    private Handler mediaPlayerCallbackHandler = null;

    /**
     * Last size reported by the video-size callback, read by the one-argument accurateRecordStart
     * to choose the recording size; prepare, prepareAsync, stop, reset and release set both back
     * to 0.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private int mMediaSourceType = 0;

    private Surface mSurface = null;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Stays null, so no wake locking happens, until setWakeMode creates it; stayAwake then
     * acquires it on start and releases it on pause, stop, error, reset and release.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * mStayAwake mirrors the last stayAwake call and mScreenOnWhilePlaying the last
     * setScreenOnWhilePlaying call; the surface holder keeps the screen on only while both are
     * true.
     */
    private boolean mStayAwake = false;
    private boolean mScreenOnWhilePlaying = false;

    /**
     * Stored as given and invoked from the callback handler with mMediaPlayer as the source; a
     * null listener just skips that event, and release sets them back to null.
     */
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;
    private MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = null;

    @SuppressWarnings("unused")
    private long mNativeContext;

    /**
     * The outer player object handed to every listener as the source, so callers receive their own
     * MediaPlayer rather than this wrapper.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Builds an empty MPMediaInfo; the info-408 branch of the callback handler casts msg.obj to
     * this type and reads its infoData and infoDataSize.
     */
    private static Object getMPMediaInfo() {
    	return new MPMediaInfo();
    }

    /**
     * Loads the native libraries and then runs native_init, which is itself native and so needs
     * the libraries in place; this must run before any instance is constructed, since the
     * constructor calls native_setup. With a null or empty path the libraries are loaded by name
     * from the app's library search path; otherwise each is looked up as libraryPath plus its
     * lib...so file name. anim_util and MediaStreamer are loaded, and the shared flag set, only
     * when isSupportVdieoRecord is true.
     */
    public static void loadMediaLibrary(String libraryPath, OnNativeCrashListener nativeCrashListener, boolean isSupportVdieoRecord) {

    	boolean canExecute = false;

    	if (libraryPath == null || libraryPath.isEmpty()) {
    		System.loadLibrary("ffmpeg_pptv");

            if (isSupportVdieoRecord) {
                System.loadLibrary("anim_util");
            }

            if (isSupportVdieoRecord) {
                System.loadLibrary("MediaStreamer");
            }

            System.loadLibrary("SLKMediaPlayer");

            PrivateMediaPlayer.hasLoadMediaStreamer = isSupportVdieoRecord;

    	}
    	else {

    		String ffmpegLibrary = null;
    		String slkMediaPlayeLibrary = null;
            String mediaStreamerLibrary = null;
            String animUtilLibrary = null;

    		// Checks the last character so that both /data/libs/ and /data/libs yield
    		// /data/libs/libffmpeg_pptv.so; an empty path, for which substring(length - 1) would
    		// throw, was already sent to the by-name branch.
    		if (libraryPath.substring(libraryPath.length() - 1).equals("/")) {
                animUtilLibrary = libraryPath + "libanim_util.so";
    			ffmpegLibrary = libraryPath + "libffmpeg_pptv.so";
                mediaStreamerLibrary = libraryPath + "libMediaStreamer.so";
    			slkMediaPlayeLibrary = libraryPath + "libSLKMediaPlayer.so";
    		}
    		else {
                animUtilLibrary = libraryPath + "/libanim_util.so";
    			ffmpegLibrary = libraryPath + "/libffmpeg_pptv.so";
                mediaStreamerLibrary = libraryPath + "/libMediaStreamer.so";
    			slkMediaPlayeLibrary = libraryPath + "/libSLKMediaPlayer.so";
    		}

            if (isSupportVdieoRecord) {
                File animUtilFile = new File(animUtilLibrary);
                // A file counts as usable when it exists, is a regular file, and is executable or
                // can be made so; setExecutable runs only when canExecute is false, through the
                // short-circuit OR. Otherwise the library is loaded by name instead, so a missing
                // file falls back rather than failing at once.
                canExecute = (animUtilFile.exists() && animUtilFile.isFile() && (animUtilFile.canExecute() || animUtilFile.setExecutable(true)));

                if (canExecute) {
                    System.load(animUtilLibrary);
                } else{
                    System.loadLibrary("anim_util");
                }
            }

    		// ffmpeg_pptv is loaded before MediaStreamer and SLKMediaPlayer in both branches; in
    		// this branch anim_util comes first, while the by-name branch loads it after
    		// ffmpeg_pptv.
    		File ffmpegLibraryFile = new File(ffmpegLibrary);
    		canExecute = (ffmpegLibraryFile.exists() && ffmpegLibraryFile.isFile() && (ffmpegLibraryFile.canExecute() || ffmpegLibraryFile.setExecutable(true)));

    		if (canExecute) {
    			System.load(ffmpegLibrary);
    		} else{
    			System.loadLibrary("ffmpeg_pptv");
    		}

            if (isSupportVdieoRecord) {
                File mediaStreamerLibraryFile = new File(mediaStreamerLibrary);
                canExecute = (mediaStreamerLibraryFile.exists() && mediaStreamerLibraryFile.isFile() && (mediaStreamerLibraryFile.canExecute() || mediaStreamerLibraryFile.setExecutable(true)));

                if (canExecute) {
                    System.load(mediaStreamerLibrary);
                } else{
                    System.loadLibrary("MediaStreamer");
                }
            }

    		File slkMediaPlayerLibraryFile = new File(slkMediaPlayeLibrary);
    		canExecute = (slkMediaPlayerLibraryFile.exists() && slkMediaPlayerLibraryFile.isFile() && (slkMediaPlayerLibraryFile.canExecute() || slkMediaPlayerLibraryFile.setExecutable(true)));

    		if (canExecute) {
    			System.load(slkMediaPlayeLibrary);
    		} else{
    			System.loadLibrary("SLKMediaPlayer");
    		}

            // Set only after every load has returned, so a load that throws UnsatisfiedLinkError
            // leaves the flag at its previous value.
            PrivateMediaPlayer.hasLoadMediaStreamer = isSupportVdieoRecord;

            if (PrivateMediaPlayer.hasLoadMediaStreamer) {
                Log.d(TAG, "Has Load MediaStreamer");
            }
		}

        PrivateMediaPlayer.native_init();
    }

    private final static native void native_init();

    private final native void native_setup (Object mediaplayer_this, int debug_mode, int video_format, int cache_mode, int cache_size, String udapte_url, String display_agent, boolean isFlacPlayBackEnable, String bdumutex_soname, boolean isEnertekPlatform, String[] fontNames, int rawPlayer);

    private final native void native_finalize();

    /**
     * Creates the callback handler before calling native_setup, so any event posted through
     * postEventFromNative during or after setup finds a handler; the state becomes IDLE only after
     * native_setup returns. Every numeric and string option is forwarded unchanged to
     * native_setup.
     */
    public PrivateMediaPlayer(MediaPlayer mediaPlayer,
                              int debug_mode,
                              int video_format,
                              int cache_mode,
                              int cache_size,
                              String udapte_url,
                              String display_agent,
                              boolean isFlacPlayBackEnable,
                              String bdumutex_soname,
                              boolean isEnertekPlatform,
                              String[] fontNames,
                              int rawPlayer)
    {
        mMediaPlayer = mediaPlayer;
        // Looper.myLooper() is the constructing thread's looper; a background thread without one
        // falls back to the main looper, so callbacks then arrive on the main thread.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            looper = Looper.myLooper();
        } else if ((looper = Looper.getMainLooper()) != null) {
            looper = Looper.getMainLooper();
        } else {
            looper = null;
        }

        mediaPlayerCallbackHandler = new Handler(looper) {
			@Override
            public void handleMessage(Message msg) {

                // Info 8000/8001 is delivered regardless of the play state
                if (msg.what == CALLBACK_MEDIA_PLAYER_INFO && (msg.arg1 == 8000 || msg.arg1 == 8001)) {

                } else if (currentPlayState == STOPPED || currentPlayState == ERROR) {
                    // Every other event is dropped once the player is stopped, in error or
                    // released, so a late PREPARED cannot move a stopped player to PREPARED, and
                    // further events, another error included, are ignored until a prepare or
                    // setDataSource call moves the state out of ERROR.
                    return;
                } else if (currentPlayState == END) {
                    return;
                }

                switch (msg.what) {
                    case CALLBACK_MEDIA_PLAYER_PREPARED:
                        // Asynchronous prepares reach PREPARED here, before the listener runs, so
                        // a listener calling start inside onPrepared passes start's state check.
                        currentPlayState = PREPARED;

                        if (mOnPreparedListener != null) {
			                mOnPreparedListener.onPrepared(mMediaPlayer);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_ERROR:
                        currentPlayState = ERROR;

                        // Releases the wake lock and clears keep-screen-on, as stop and pause do,
                        // before the error listener runs.
                        stayAwake(false);

                        if (mOnErrorListener != null) {
			                mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_INFO:
                        // Info 408 goes to the event listener instead of onInfo, and only when one
                        // is set; without it the message falls through to onInfo like any other
                        // code. The break skips onInfo even when the payload is too short to
                        // deliver.
                        if (msg.arg1 == 408 && mOnMediaPlayerEventListener != null) {

                            MPMediaInfo mediaInfo = (MPMediaInfo)msg.obj;

                            // The payload is a 16-byte UUID followed by the message bytes: with
                            // infoDataSize 20, bytes 0-15 become the UUID and bytes 16-19 a 4-byte
                            // SEI array; with exactly 16 the SEI array is empty, and below 16
                            // nothing is sent.
                            if (mediaInfo.infoData != null && mediaInfo.infoDataSize >= 16) {
                                byte[] strUUID = new byte[16];
                                System.arraycopy(mediaInfo.infoData, 0, strUUID, 0, 16);
                                byte[] strSEIMsg = new byte[mediaInfo.infoDataSize - 16];
                                System.arraycopy(mediaInfo.infoData, 16, strSEIMsg, 0, (mediaInfo.infoDataSize - 16));
                                Bundle eventData = new Bundle();
                                eventData.putSerializable("MP_MEDIA_PLAYER_EVENT_KEY_UUID", strUUID);
                                eventData.putSerializable("MP_MEDIA_PLAYER_EVNET_KEY_SEI", strSEIMsg);
                                MediaPlayer.MPMediaPlayerEvent mediaPlayerEvent = new MediaPlayer.MPMediaPlayerEvent();
                                mediaPlayerEvent.eventType = 1;
                                mediaPlayerEvent.eventValue = eventData;
                                mOnMediaPlayerEventListener.OnMediaPlayerEvent(mMediaPlayer, mediaPlayerEvent);
                            }

                            break;
                        }

                        if (mOnInfoListener != null) {
			                mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE:
                        if (mOnBufferingUpdateListener != null) {
			                mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE:
                        if (mOnCompletionListener != null) {
			                mOnCompletionListener.onCompletion(mMediaPlayer);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE:
                        if (mOnSeekCompleteListener != null) {
			                mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
			            }

                        return;
                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED:
                        // Cached before the listener is told, for accurateRecordStart's size
                        // calculation.
                        mVideoWidth = msg.arg1;
		                mVideoHeight = msg.arg2;

                        if (mOnVideoSizeChangedListener != null) {
			                mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
			            }

                        return;
                    default:
                        return;
                }

            }
        };

        // postEventFromNative later unwraps this weak reference; it lets the player be garbage
        // collected while native code still holds the reference, after which events for it are
        // dropped.
        native_setup(new WeakReference<PrivateMediaPlayer>(this),
                debug_mode,
                video_format,
                cache_mode,
                cache_size,
                udapte_url,
                display_agent,
                isFlacPlayBackEnable,
                bdumutex_soname,
                isEnertekPlatform,
                fontNames,
                rawPlayer);

        currentPlayState = IDLE;
    }

    private native void native_resizeSurface();

    private native void native_enableRender(boolean enabled);

    private native void native_grabDisplayShot(String path);

    private native void native_setDataSource(String path, int type, int enableSwitchCodec, int port);

    private native void native_setDataSourceWithHeaders(String path, int type, int enableSwitchCodec, PrivateDataSourceUrlHeaderItem[] urlParams);

    private native void native_setDataSourceWithOptionWithHeaders(String path, String option, int enableSwitchCodec, int hwCodec, int cacheTimeMS, int peakTraffic, float hightQualityThreshold, int seamlessSwitch, int bufferingLimit, int enableDNSPrefetch, PrivateDataSourceUrlHeaderItem[] urlParams);

    private native void native_setDataSourceWithOptionWithoutHeaders(String path, String option, int enableSwitchCodec, int hwCodec, int cacheTimeMS, int peakTraffic, float hightQualityThreshold, int seamlessSwitch, int bufferingLimit, int enableDNSPrefetch);

    private native void native_setMultiDataSource(MediaSource[] clips, int sourceSize);

    private native void native_setConcatClip(int index, int concatClipFlag);

    private native void native_setSurface(Surface surface);

    private native void native_setVolume(float volume);

    private native void native_prepare();

    private native void native_prepareAsync();

    private native void native_prepareAsyncWithStartPos(int seekMs);

    private native void native_prepareAsyncWithStartPosAndSeekMethod(int seekMs, boolean accurate);

    private native void native_start();

    private native void native_stop(int flags);

    private native void native_seekTo(int pos);

    private native void native_seekToSource(int pos);

    private native boolean native_isPlaying();

    private native int native_getVideoWidth();

    private native int native_getVideoHeight();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native void native_reset();

    private native void native_setVideoRotationMode(int mode);

    private native void native_setLooping(boolean looping);

    private native void native_pause();

    private native void native_setVideoScalingMode(int mode);

    private native void native_setVideoScaleRate(float rate);

    private native int native_setGPUImageFilter(int filterType, String lookupTablePath);

    private native void native_setPlayRate(float rate);

    private native void native_setVariablePlayRateOn(boolean enabled);

    private native long native_getDownLoadSize();

    private native void native_backWardForWardRecordStart();

    private native void native_backWardForWardRecordEndAsync(final String filename);

    private native void native_backWardRecordAsync(final String filename);

    private native void native_seamlessSwitchStream(String strUrl);

    private native void native_preSeek(int pos, int type);

    private native void native_seekToWithSeekMethod(int pos, boolean accurate);

    private native String native_getSourceRemoteAddr();

    private native void native_setDataCacheTimeMs(int cacheTimeMS);

    private native void native_preLoadDataSource(String url, int size);

    private native void native_accurateRecordStart(String recordUrl, boolean enableVideoRecord, boolean enableAudioRecord, int recordVideoWidth, int recordVideoHeight, int recordVideoRate, int recordFrameRate, int recordAudioRate);

    private native void native_accurateRecordStop(boolean waitRecordFinish);

    private native void native_accurateRecordInputVideoFrame(byte[] data, int dataLength, int width, int height, long timestamp, int type, int angle);

    private native long native_getTcpSpeed(int index);

    /**
     * Called from native code with the reference given to native_setup; it only queues a message,
     * so listeners run later on the callback handler's looper thread, in the order events were
     * posted.
     */
    private static void postEventFromNative(Object mediaplayer_ref, int what,
            										int arg1, int arg2, Object obj) {
	    PrivateMediaPlayer player = (PrivateMediaPlayer)((WeakReference)mediaplayer_ref).get();

	    if (player == null) {
	        return;
	    }

	    if (player.mediaPlayerCallbackHandler != null) {
	        player.mediaPlayerCallbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	    }

    }

    /**
     * Acquires or releases the wake lock only when its held state differs, so repeated calls
     * change nothing, then recomputes keep-screen-on; the flag is recorded even when no wake lock
     * exists.
     */
    private void stayAwake(boolean awake)
    {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake; 
        updateSurfaceScreenOn();
    }

    /**
     * Keeps the screen on only while playing with screen-on requested; with no holder (never set,
     * or cleared by setDisplay(null), reset or release) nothing is changed.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * 输入视频帧
     *
     * @param data 输入的视频帧数据
     * @param rotate 视频帧的画面角度
     * @param format 视频数据的格式
     * @param picWidth 视频帧数据的宽
     * @param picHeight 视频帧数据的高
     */
    @Override
    public void accurateRecordInputVideoFrame(byte[] data, int picWidth, int picHeight, int format, int rotate) {

        // Silently ignored when the recording libraries were not loaded or after release; data
        // must be non-null, since its length is passed as the frame size.
        if (!PrivateMediaPlayer.hasLoadMediaStreamer) {
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        // Frames are stamped with wall-clock milliseconds at the moment of the call, not a capture
        // time from the caller; format and rotate reach native code as its type and angle, in that
        // order.
        long timeStamp = System.currentTimeMillis();

        native_accurateRecordInputVideoFrame(data, data.length, picWidth, picHeight, timeStamp, format, rotate);
    }

    /**
     * 开始精确录制模块
     *
     * @param recordUrl 输出的录制视频路径
     */
    @Override
    public void accurateRecordStart(String recordUrl) {

        if (!PrivateMediaPlayer.hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (recordUrl == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        // These defaults are overwritten in both branches below; the file extension alone decides
        // between an animated .gif recording and an audio-and-video recording.
        boolean enableVideoRecord = false;
        boolean enableAudioRecord = false;
        int recordVideoWidth = 640;
        int recordVideoHeight = 360;
        int recordVideoRate = 640 * 360;
        int recordFrameRate = 20;
        int recordAudioRate = 0;

        // Only .gif or .GIF matches; a mixed-case ending such as .Gif takes the audio-and-video
        // path.
        if (recordUrl.endsWith(".gif") || recordUrl.endsWith(".GIF")) {

            enableAudioRecord = false;
            enableVideoRecord = true;
            recordVideoWidth = 192;
            recordVideoHeight = 108;
            recordVideoRate = 0;
            recordFrameRate = 16;

            // With no size reported yet, the default 192x108 is written into the cached video size
            // itself, so it stays there until the next size callback, prepare, stop or reset.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = recordVideoWidth;
                mVideoHeight = recordVideoHeight;
            }

            // Scales the longer side to 192 and rounds the other up to even: 1920x1080 gives
            // 192x108, 720x1280 gives 108x192, and 1000x999 gives 999*192/1000 = 191 by integer
            // division, raised to 192.
            if (mVideoWidth >= mVideoHeight) {
                int scaledWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                int scaledHeight = mVideoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / mVideoWidth;
                if (scaledHeight % 2 != 0) {
                    scaledHeight += 1;
                }

                recordVideoWidth = scaledWidth;
                recordVideoHeight = scaledHeight;
            }
            else {
                int scaledHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                int scaledWidth = mVideoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / mVideoHeight;
                if (scaledWidth % 2 != 0) {
                    scaledWidth += 1;
                }

                recordVideoWidth = scaledWidth;
                recordVideoHeight = scaledHeight;
            }
        }
        else {
            enableAudioRecord = true;
            enableVideoRecord = true;
            recordVideoWidth = 640;
            recordVideoHeight = 360;
            recordVideoRate = 640 * 360;
            recordFrameRate = 25;
            recordAudioRate = 5000;

            // Same fallback as the .gif path, using 640x360 as the assumed source size.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = recordVideoWidth;
                mVideoHeight = recordVideoHeight;
            }

            // Same scaling with 640 as the long side: 1280x720 gives 640x360, and 1280x718 gives
            // 718*640/1280 = 359, made even as 360.
            if (mVideoWidth >= mVideoHeight) {
                int scaledWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                int scaledHeight = mVideoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / mVideoWidth;
                if (scaledHeight % 2 != 0) {
                    scaledHeight += 1;
                }

                recordVideoWidth = scaledWidth;
                recordVideoHeight = scaledHeight;
            }
            else {
                int scaledHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                int scaledWidth = mVideoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / mVideoHeight;
                if (scaledWidth % 2 != 0) {
                    scaledWidth += 1;
                }

                recordVideoWidth = scaledWidth;
                recordVideoHeight = scaledHeight;
            }

            // Bitrate is frame rate x 0.15 x pixel count / 1000: at 25 fps and 640x360 that is 25
            // x 0.15 x 230400 / 1000 = 864. The .gif path keeps a rate of 0 and disables audio.
            recordVideoRate = (int)((recordFrameRate * 0.03f * 5 * recordVideoWidth * recordVideoHeight) / 1000.f);
        }

        native_accurateRecordStart(recordUrl,
                enableVideoRecord,
                enableAudioRecord,
                recordVideoWidth,
                recordVideoHeight,
                recordVideoRate,
                recordFrameRate,
                recordAudioRate);

    }

    /**
     * 开始精确录制模块
     *
     * @param recordUrl 输出的录制视频路径
     * @param enableVideoRecord 视频选择
     * @param enableAudioRecord 音频选择
     * @param recordVideoWidth 录制视频的宽
     * @param recordVideoHeight 录制视频的高
     * @param recordVideoRate 录制视频的码率
     * @param recordFrameRate 录制视频的帧率
     * @param recordAudioRate 录制音频的码率
     */
    @Override
    public void accurateRecordStart(String recordUrl, boolean enableVideoRecord, boolean enableAudioRecord, int recordVideoWidth, int recordVideoHeight, int recordVideoRate, int recordFrameRate, int recordAudioRate) {

        // Same guards as the one-argument form, but every setting passes through unchanged, with
        // no use of the cached video size and no scaling or even-rounding.
        if (!PrivateMediaPlayer.hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (recordUrl == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        native_accurateRecordStart(recordUrl, enableVideoRecord, enableAudioRecord, recordVideoWidth, recordVideoHeight, recordVideoRate, recordFrameRate, recordAudioRate);
    }

    /**
     * 停止精确录制模块
     *
     * @param asyncStop 是否需要异步关闭
     */
    @Override
    public void accurateRecordStop(boolean asyncStop) {
        // Ignored without the recording libraries or after release; the flag goes unchanged to
        // native_accurateRecordStop as its waitRecordFinish argument.
        if (!PrivateMediaPlayer.hasLoadMediaStreamer) {
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        native_accurateRecordStop(asyncStop);
    }

    @Override
    public void backWardForWardRecordEndAsync(String filename)
            throws IllegalStateException {

        // Backward and forward recording needs an opened source, so only PREPARED, STARTED and
        // PAUSED are accepted; any other state, PREPARING included, throws.
        if ((currentPlayState != STARTED) && (currentPlayState != PAUSED)
            && (currentPlayState != PREPARED)) {

            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        native_backWardForWardRecordEndAsync(filename);
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {

	    if ((currentPlayState != STARTED) && (currentPlayState != PAUSED)
	            && (currentPlayState != PREPARED)) {
	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }

	    native_backWardForWardRecordStart();
    }

    @Override
    public void backWardRecordAsync(String filename) throws IllegalStateException {
        if ((currentPlayState != STARTED) && (currentPlayState != PAUSED)
                && (currentPlayState != PREPARED)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        native_backWardRecordAsync(filename);
    }

    @Override
    public void enableRender(boolean enable) throws IllegalStateException {

        // Six states pass this check, but only PREPARING, PREPARED, STARTED and PAUSED reach
        // native code: ERROR and STOPPED return quietly, while IDLE, INITIALIZED, END and UNKNOWN
        // throw.
        if ((currentPlayState != STARTED) && (currentPlayState != PAUSED)
                && (currentPlayState != PREPARED) && (currentPlayState != PREPARING)
                && (currentPlayState != STOPPED) && (currentPlayState != ERROR)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if (currentPlayState == ERROR) {
            return;
        } else if (currentPlayState != STOPPED) {
            native_enableRender(enable);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Position, duration, download size and video size are read from native code only in
        // PREPARED, STARTED or PAUSED; every other state, PREPARING included, returns 0 rather
        // than throwing.
        if (currentPlayState == PREPARED || currentPlayState == STARTED
                || currentPlayState == PAUSED) {
            return native_getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDownLoadSize() {

        if (currentPlayState == PREPARED || currentPlayState == STARTED
                    || currentPlayState == PAUSED) {
            return native_getDownLoadSize();
        }
        return 0L;
    }

    @Override
    public int getDuration() {
        if (currentPlayState == PREPARED || currentPlayState == STARTED
                || currentPlayState == PAUSED) {
            return native_getDuration();
        }
        return 0;
    }

    @Override
    public String getSourceRemoteAddr() {

        // Unlike the other getters, this and getTcpSpeed call native code in any state, even after
        // release.
        return native_getSourceRemoteAddr();
    }

    @Override
    public long getTcpSpeed(int type) {
        return native_getTcpSpeed(type);
    }

    @Override
    public int getVideoHeight() {
        if (currentPlayState == PREPARED || currentPlayState == STARTED
                || currentPlayState == PAUSED) {
            return native_getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (currentPlayState == PREPARED || currentPlayState == STARTED
                || currentPlayState == PAUSED) {
            return native_getVideoWidth();
        }
        return 0;
    }

    @Override
    public void grabDisplayShot(String filename) {

        // A null filename is ignored, as is any call after release; native code writes the
        // snapshot to the given path.
        if (filename == null) {
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        native_grabDisplayShot(filename);
    }

    @Override
    public boolean isPlaying() throws IllegalStateException{

	    // Only STARTED consults native code, which may still report false; every other state
	    // returns false without a native call, and nothing here throws.
	    if (currentPlayState == STARTED) {
	        return native_isPlaying();
	    }

	    return false;
    }

    @Override
    public void pause() throws IllegalStateException {

	    // Calling pause outside STARTED is a no-op rather than an error; otherwise the wake lock
	    // is dropped and the state becomes PAUSED after the native pause returns.
	    if (currentPlayState == PAUSED) {
	        return;
	    }

	    if (currentPlayState != STARTED) {
	        return;
	    }

	    native_pause();

	    stayAwake(false);
	    currentPlayState = PAUSED;
    }

    @Override
    public void preLoadDataSource(String url, int max_size) {

        // Preloading is allowed in every state except END, even before a data source is set.
        if (currentPlayState == END) {

	        return;
	    }

	    native_preLoadDataSource(url, max_size);
    }

    @Override
    public void preSeek(int msec, int direction) {

	    if (currentPlayState != STARTED && currentPlayState != PAUSED
	            && currentPlayState != PREPARED) {

	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }

	    native_preSeek(msec, direction);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        Log.v(TAG, "prepare");

        // Allowed from INITIALIZED, STOPPED or ERROR; this synchronous form blocks in
        // native_prepare and then sets PREPARED itself, while the async forms stay in PREPARING
        // until the PREPARED callback arrives.
        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

	    currentPlayState = PREPARING;

        // Clears the cached size so that a recording started before the new size callback uses the
        // defaults rather than the previous source's size.
        mVideoWidth = 0;
        mVideoHeight = 0;

        native_prepare();

        currentPlayState = PREPARED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");

        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;

        mVideoWidth = 0;
        mVideoHeight = 0;

	    native_prepareAsync();
    }

    @Override
    public void prepareAsyncWithStartPos(int msec)
            throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");

	    if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }
	    currentPlayState = PREPARING;

	    // msec goes to native code as its seekMs start position; as with prepareAsync, the
	    // PREPARED callback moves the state on.
	    native_prepareAsyncWithStartPos(msec);
    }

    @Override
    public void prepareAsyncWithStartPos(int msec, boolean accurate)
            throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");

	    if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }
	    currentPlayState = PREPARING;

	    // accurate selects the seek method native code uses to reach the start position.
	    native_prepareAsyncWithStartPosAndSeekMethod(msec, accurate);

    }

    @Override
    public void release() {

        if (currentPlayState == END) {
	        return;
	    }

	    stayAwake(false);

	    // Native playback is stopped only in states where it may be active; IDLE, INITIALIZED and
	    // STOPPED go straight to native_finalize.
	    if ((currentPlayState == PREPARING)
	            || (currentPlayState == PREPARED)
	            || (currentPlayState == STARTED)
	            || (currentPlayState == PAUSED)
	            || (currentPlayState == ERROR)) {
	        native_stop(0);
	    }
	    mVideoWidth = 0;
	    mVideoHeight = 0;

	    native_finalize();
	    // Discards events already queued; any that arrive later are dropped by the END check in
	    // the handler, and the listeners are nulled below in any case.
	    this.mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
	    if (this.mWakeLock != null) {
	        if (this.mWakeLock.isHeld()) {
	            this.mWakeLock.release();
	        }
	        this.mWakeLock = null;
	    }
	    this.mOnPreparedListener = null;
	    this.mOnBufferingUpdateListener = null;
	    this.mOnCompletionListener = null;
	    this.mOnSeekCompleteListener = null;
	    this.mOnErrorListener = null;
	    this.mOnInfoListener = null;
	    this.mOnVideoSizeChangedListener = null;
        this.mOnMediaPlayerEventListener = null;

	    mSurface = null;
	    mSurfaceHolder = null;

	    currentPlayState = END;
    }

    @Override
    public void reset() {
        // A reset in IDLE or END does nothing. Otherwise native state is reset, the wake lock
        // released and both surfaces forgotten, but listeners are kept, so the player can take a
        // new data source.
        if (currentPlayState == END || currentPlayState == IDLE) {
            return;
        }

	    native_reset();

	    mVideoWidth = 0;
        mVideoHeight = 0;

	    stayAwake(false);

	    mSurface = null;
	    mSurfaceHolder = null;

	    mMediaSourceType = 0;

	    currentPlayState = IDLE;
    }

    @Override
    public void resizeDisplay(SurfaceHolder sh) {

	    if (currentPlayState == END) {
	        return;
	    }

	    // Both resize methods ignore their argument and only ask native code to pick up the
	    // current surface size.
	    native_resizeSurface();
    }

    @Override
    public void resizeSurface(Surface sh) {

	    if (currentPlayState == END) {
	        return;
	    }

	    native_resizeSurface();
    }

    @Override
    public void seamlessSwitchStream(String url) {

        if (currentPlayState != STARTED && currentPlayState != PAUSED
            && currentPlayState != PREPARED) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        // The new URL goes to native code without any change to the Java play state.
        native_seamlessSwitchStream(url);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {

        // All three seek variants, setConcatClip and setDataCacheTimeMs share this check and throw
        // outside PREPARED, STARTED and PAUSED.
        if (currentPlayState != STARTED && currentPlayState != PAUSED && (currentPlayState != PREPARED)) {
            throw new IllegalStateException("Error State: "+ currentPlayState);
        }

        native_seekTo(msec);
    }

    @Override
    public void seekTo(int msec, boolean accurate) throws IllegalStateException{

        if (currentPlayState != STARTED && currentPlayState != PAUSED && (currentPlayState != PREPARED)) {
            throw new IllegalStateException("Error State: "+ currentPlayState);
        }

        native_seekToWithSeekMethod(msec, accurate);
    }

    @Override
    public void seekToSource(int msec) throws IllegalStateException {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && (currentPlayState != PREPARED)) {
            throw new IllegalStateException("Error State: "+ currentPlayState);
        }

        native_seekToSource(msec);
    }

    @Override
    public void setConcatClip(int index, int size) throws IllegalStateException {

	    if (currentPlayState != STARTED && currentPlayState != PAUSED && (currentPlayState != PREPARED)) {
            throw new IllegalStateException("Error State: "+ currentPlayState);
        }

        native_setConcatClip(index, size);
    }

    @Override
    public void setDataCacheTimeMs(int timeMs) {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && (currentPlayState != PREPARED)) {
	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }

	    native_setDataCacheTimeMs(timeMs);
    }

    @Override
    public void setDataSource(Context context, String path, int mediaSourceType,
            int type, Map<String, String> header) throws IllegalStateException,
            IOException, IllegalArgumentException, SecurityException {

        // A data source can be set from IDLE, STOPPED or ERROR; the state becomes INITIALIZED once
        // the native call returns.
        if ((currentPlayState != IDLE) && (currentPlayState != STOPPED)
                && (currentPlayState != ERROR)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        // A null or empty map takes the plain path, which passes type as its third argument and a
        // fixed 1000 as the last; otherwise each entry becomes one key/value item, in the map's
        // iteration order.
        if (header != null && header.size() > 0) {
            PrivateDataSourceUrlHeaderItem[] privateHeader = new PrivateDataSourceUrlHeaderItem[header.size()];
            int idx = 0;
            for (Map.Entry<String, String> item : header.entrySet()) {
                privateHeader[idx] = new PrivateDataSourceUrlHeaderItem();
                privateHeader[idx].key = item.getKey();
                privateHeader[idx].value = item.getValue();
                ++idx;
            }

            native_setDataSourceWithHeaders(path, mediaSourceType, type, privateHeader);
        } else {
            native_setDataSource(path, mediaSourceType, type, 1000);
        }

        currentPlayState = INITIALIZED;

        mMediaSourceType = mediaSourceType;
    }

    @Override
    public void setDataSource(String path, int switchCodec, int hardwareAcceleration, int network) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

        if ((currentPlayState != IDLE) && (currentPlayState != STOPPED)
                && (currentPlayState != ERROR)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        native_setDataSource(path, switchCodec, hardwareAcceleration, network);

        currentPlayState = INITIALIZED;

        // In this overload switchCodec, the native call's second argument, is what
        // mMediaSourceType records.
        mMediaSourceType = switchCodec;
    }

    @Override
    public void setDataSource(String path, String importUrl, int switchCodec, int hardwareAcceleration, int PeakBitRate, int cacheTime, float hightQualityThreshold, int seamlessSwitchStream, int bufferingLimit, int enableDNSPrefetch, Map<String, String> header) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

        if ((currentPlayState != IDLE) && (currentPlayState != STOPPED)
                && (currentPlayState != ERROR)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        // Same header conversion as the Context overload; importUrl travels as the native option
        // string.
        if (header != null && header.size() > 0) {
            PrivateDataSourceUrlHeaderItem[] privateHeader = new PrivateDataSourceUrlHeaderItem[header.size()];
            int idx = 0;
            for (Map.Entry<String, String> item : header.entrySet()) {
                privateHeader[idx] = new PrivateDataSourceUrlHeaderItem();
                privateHeader[idx].key = item.getKey();
                privateHeader[idx].value = item.getValue();
                ++idx;
            }

            native_setDataSourceWithOptionWithHeaders(path, importUrl, switchCodec, hardwareAcceleration, PeakBitRate, cacheTime, hightQualityThreshold, seamlessSwitchStream, bufferingLimit, enableDNSPrefetch, privateHeader);
        } else {
            native_setDataSourceWithOptionWithoutHeaders(path, importUrl, switchCodec, hardwareAcceleration, PeakBitRate, cacheTime, hightQualityThreshold, seamlessSwitchStream, bufferingLimit, enableDNSPrefetch);
        }

        currentPlayState = INITIALIZED;

        mMediaSourceType = switchCodec;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {

	    if (currentPlayState == END) {
	        return;
	    }

	    // The holder and its surface are kept together: a null holder clears both and passes null
	    // to native code, and updateSurfaceScreenOn then applies the current keep-screen-on rule
	    // to the new holder.
	    this.mSurfaceHolder = sh;
	    if (sh != null)
	        this.mSurface = sh.getSurface();
	    else {
	        this.mSurface = null;
	    }
	    native_setSurface(mSurface);
	    updateSurfaceScreenOn();
    }

    @Override
    public void setGPUImageFilter(int filterType, String lookupTablePath) {
        // setGPUImageFilter and the rotation, scale rate, scaling-mode and volume setters ignore
        // only END; the int returned by the native filter call is dropped here.
        if (currentPlayState == END) {
            return;
        }

        native_setGPUImageFilter(filterType, lookupTablePath);
    }

    @Override
    public void setLooping(boolean looping) throws IllegalStateException {

	    // setLooping, setPlayRate and setVariablePlayRateOn ignore END, throw only in PREPARING
	    // and otherwise forward in any state, even before a source is set.
	    if (currentPlayState == END) {
	        return;
	    } else if (currentPlayState == PREPARING) {
	        throw new IllegalStateException("Error State: "	+ currentPlayState);
	    }

	    native_setLooping(looping);
    }

    @Override
    public void setMultiDataSource(MediaSource[] mediaSource,
            								int type) throws IllegalStateException, IOException,
            										IllegalArgumentException, SecurityException {

        // 0, 5 and 9 are IDLE, STOPPED and ERROR, and the 1 assigned below is INITIALIZED: the
        // same entry states and result as setDataSource.
        if ((this.currentPlayState != 0) && (this.currentPlayState != 5)
                && (this.currentPlayState != 9)) {

            throw new IllegalStateException("Error State: " + this.currentPlayState);
        }

        native_setMultiDataSource(mediaSource, type);

        this.currentPlayState = 1;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
    {
        this.mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        this.mOnInfoListener = listener;
    }

    @Override
    public void setOnMediaPlayerEventListener(MediaPlayer.OnMediaPlayerEventListener listener)
    {
        this.mOnMediaPlayerEventListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        this.mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        this.mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener)
    {
        this.mOnTimedTextListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
    {
        this.mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setPlayRate(float speed) throws IllegalStateException {

        if (currentPlayState == END) {
            return;
        }

        if (currentPlayState == PREPARING) {
            throw new IllegalStateException("Error State: "	+ currentPlayState);
        }

        native_setPlayRate(speed);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        // Only an actual change is applied; enabling it without a holder just logs, and the stored
        // flag takes effect when setDisplay later supplies one.
        if (mScreenOnWhilePlaying != screenOn) {
            if ((screenOn) && (this.mSurfaceHolder == null)) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }

            mScreenOnWhilePlaying = screenOn;

            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setSurface(Surface sh)
    {

	    if (currentPlayState == END) {
	        return;
	    }

	    // Unlike setDisplay, this keeps any holder set earlier, so keep-screen-on goes on acting
	    // on that holder.
	    this.mSurface = sh;
	    native_setSurface(mSurface);
	    updateSurfaceScreenOn();
    }

    @Override
    public void setVariablePlayRateOn(boolean on) throws IllegalStateException {

        if (currentPlayState == END) {
            return;
        }

        if (currentPlayState == PREPARING) {
            throw new IllegalStateException("Error State: "	+ currentPlayState);
        }

        native_setVariablePlayRateOn(on);
    }

    @Override
    public void setVideoRotationMode(int modeId)
      {
	    if (currentPlayState == END) {
	        return;
	    }

	    native_setVideoRotationMode(modeId);
    }

    @Override
    public void setVideoScaleRate(float rate)
    {

	    if (currentPlayState == END) {
	        return;
	    }

	    native_setVideoScaleRate(rate);
    }

    @Override
    public void setVideoScalingMode(int mode)
    {

	    if (currentPlayState == END) {
	        return;
	    }

	    native_setVideoScalingMode(mode);
    }

    @Override
    public void setVolume(float leftVolume)
    {

        if (currentPlayState == END) {
            return;
        }

        native_setVolume(leftVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode)
    {
        boolean washeld = false;
	    // The old lock is released and discarded, but its held state is remembered so the new lock
	    // is acquired again, and playback that held the device awake keeps doing so across a mode
	    // change.
	    if (this.mWakeLock != null) {
	        if (this.mWakeLock.isHeld()) {
	            washeld = true;
	            this.mWakeLock.release();
	        }
	        this.mWakeLock = null;
	    }

	    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        // The new lock uses the requested mode plus one fixed flag, is tagged with the MediaPlayer
        // class name and is not reference-counted, so a single release undoes any number of
        // acquires and stayAwake's checks stay balanced.
        this.mWakeLock = pm.newWakeLock(mode | 0x20000000, MediaPlayer.class.getName());
        this.mWakeLock.setReferenceCounted(false);
        if (washeld) {
            this.mWakeLock.acquire();
	    }
    }

    @Override
    public void start() throws IllegalStateException {

	    // start on a STARTED player is a no-op; from PREPARED or PAUSED the wake lock is taken
	    // before native_start and the state set after it returns, and any other state throws.
	    if (currentPlayState == STARTED) {
	        return;
	    }

	    if ((currentPlayState != PREPARED) && (currentPlayState != PAUSED)) {
	        throw new IllegalStateException("Error State: " + currentPlayState);
	    }

	    stayAwake(true);

	    native_start();

	    currentPlayState = STARTED;
    }

    @Override
    public void stop(boolean needwait) throws IllegalStateException {

    	// Stopping twice is allowed and the second call does nothing. needwait selects native flag
    	// 1 instead of 0, while release always uses 0.
    	if (currentPlayState == STOPPED) {
            return;
        }

        if ((currentPlayState != PREPARING)
                && (currentPlayState != PREPARED)
                && (currentPlayState != STARTED)
                && (currentPlayState != PAUSED)
                && (currentPlayState != ERROR)) {
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if (needwait) {

            native_stop(1);
        } else {
            native_stop(0);
        }

	    mVideoWidth = 0;
        mVideoHeight = 0;

	    stayAwake(false);

	    currentPlayState = STOPPED;
    }

    /**
     * One header entry from the caller's map, in the form native code receives; both
     * package-private fields stay null until filled from a map entry's key and value.
     */
    public static class PrivateDataSourceUrlHeaderItem {
        String key = null;
        String value = null;
    }
}
