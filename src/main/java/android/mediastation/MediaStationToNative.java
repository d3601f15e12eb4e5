/*
 * Wraps a native media streaming engine behind MediaStationInterface and keeps a Java-side play
 * state guarded by one lock. The constructor starts a handler thread and passes the native side a
 * weak reference to this object. Native events come in through postEventFromNative, are posted to
 * that thread, may change the state, and are then forwarded to the listener given to setListener.
 * Each control call checks the state under the lock before it calls a native method, and returns
 * 0, does nothing or throws IllegalStateException when the state does not allow it.
 * loadMediaLibrary has to run before any instance is built, because native_init and native_setup
 * need the libraries loaded; release drains the callbacks, stops the thread and tears down native
 * state.
 */
package android.mediastation;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaStationToNative implements MediaStationInterface{

    private static final String TAG = "MediaStationToNative";

    /**
     * Message what codes posted by the native side; code 0 and any unknown code are dropped by the
     * handler without reaching the listener.
     */
    private static final int CALLBACK_MEDIA_STATION_DEFAULT = 0;
    private static final int CALLBACK_MEDIA_STATION_ERROR = 1;
    private static final int CALLBACK_MEDIA_STATION_INFO = 2;

    private static final int UNKNOWN = -1;
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    private static final int END = 8;
    private static final int ERROR = 9;

    // used by the native code
    private long mNativeContext;

    private MediaStation mMediaStation = null;

    /**
     * Guarded by mMediaStationLock; it starts as UNKNOWN until the constructor sets INITIALIZED,
     * and handler callbacks move it to PREPARED, STARTED or ERROR.
     */
    private int currentPlayState = UNKNOWN;
    private Lock mMediaStationLock = null;
    /**
     * Condition on which release waits for the handler thread to finish draining its queue.
     */
    private Condition mMediaStationCondition = null;

    private HandlerThread mHandlerThread = null;
    private Handler mediaPlayerCallbackHandler = null;

    /**
     * Set once the handler queue has been cleared during release; the wait loop in release polls
     * it.
     */
    private boolean isFinishAllCallbacksAndMessages = false;

    private MediaStationListener mMediaStationListener = null;
    /**
     * The handler thread calls this inner listener, which forwards to whatever outer listener is
     * set at that moment, so an event that arrives while no listener is set is dropped.
     */
    private MediaStationListener mMediaStationToNativeListener = new MediaStationListener() {
        @Override
        public void onError(int what, int extra) {
            if (mMediaStationListener != null) {
                mMediaStationListener.onError(what, extra);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mMediaStationListener != null) {
                mMediaStationListener.onInfo(what, extra);
            }
        }

    };

    public MediaStationToNative(MediaStation mediaStation,
                                String sourceURI,
                                String ffmpegLogPath,
                                String userAgent,
                                String referer,
                                String httpRetryInterval,
                                boolean needDownloadBuffer,
                                String[] channelID,
                                int maxRetryCount,
                                int debugLevel,
                                int mediaFormat) {
        mMediaStation = mediaStation;
        mMediaStationLock = new ReentrantLock();
        mMediaStationCondition = mMediaStationLock.newCondition();
        mHandlerThread = new HandlerThread("MediaStationHandlerThread");
        mHandlerThread.start();
        // Callbacks run on the dedicated handler thread's looper, not on the thread the native
        // side used to post them.
        mediaPlayerCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Any error event moves the state to ERROR, from which prepareAsync is allowed
                    // again; the lock is released before the listener runs, so threads calling the
                    // public methods are not blocked by listener code.
                    case CALLBACK_MEDIA_STATION_ERROR: {
                        mMediaStationLock.lock();
                        currentPlayState = ERROR;
                        mMediaStationLock.unlock();
                        if (mMediaStationToNativeListener != null) {
                            mMediaStationToNativeListener.onError(msg.arg1, msg.arg2);
                        }
                        return;
                    }
                    case CALLBACK_MEDIA_STATION_INFO: {
                        // Only info events with arg1 500 and arg2 2 or 3 change the state, to
                        // PREPARED or STARTED; every info event is forwarded to the listener
                        // either way.
                        if (msg.arg1 == 500 && msg.arg2 == 2) {
                            mMediaStationLock.lock();
                            currentPlayState = PREPARED;
                            mMediaStationLock.unlock();
                        }
                        if (msg.arg1 == 500 && msg.arg2 == 3) {
                            mMediaStationLock.lock();
                            currentPlayState = STARTED;
                            mMediaStationLock.unlock();
                        }
                        if (mMediaStationToNativeListener != null) {
                            mMediaStationToNativeListener.onInfo(msg.arg1, msg.arg2);
                        }
                        return;
                    }
                    case CALLBACK_MEDIA_STATION_DEFAULT:
                        //fall through
                    default:
                        return;
                }
            }
        };
        // The native side gets a weak reference rather than this object, and postEventFromNative
        // unwraps it for each event.
        native_setup(
                new WeakReference<MediaStationToNative>(this),
                sourceURI,
                ffmpegLogPath,
                userAgent,
                referer,
                httpRetryInterval,
                needDownloadBuffer,
                channelID,
                maxRetryCount,
                debugLevel,
                mediaFormat);
        // Set after native_setup returns, without the lock, because the constructor has not
        // finished yet.
        currentPlayState = INITIALIZED;
    }

    /**
     * Loads both native libraries and then runs native_init; a null or empty path loads both by
     * name from the app's library path, and otherwise each file in the directory is preferred and
     * falls back to loading by name.
     */
    public static void loadMediaLibrary(String mediaLibPath) {
        String ffmpegLib = null;
        String mediaLib = null;
        if (mediaLibPath == null || mediaLibPath.isEmpty()) {
            System.loadLibrary("ffmpeg_pptv");
            System.loadLibrary("MediaStation");
            native_init();
            return;
        }
        int length = mediaLibPath.length();
        // Avoids a doubled slash: "/data/libs" and "/data/libs/" both give
        // "/data/libs/libMediaStation.so". The length is at least 1 here because empty paths
        // returned above.
        if (mediaLibPath.substring(length - 1).equals("/")) {
            ffmpegLib = mediaLibPath + "libffmpeg_pptv.so";
            mediaLib = mediaLibPath + "libMediaStation.so";
        } else {
            ffmpegLib = mediaLibPath + "/libffmpeg_pptv.so";
            mediaLib = mediaLibPath + "/libMediaStation.so";
        }

        boolean useCustomFFmpeg = false;
        final File astCustomFFmpegLib = new File(ffmpegLib);
        if (astCustomFFmpegLib.exists() && astCustomFFmpegLib.isFile()) {
            // setExecutable is tried only when canExecute is false; if it also fails, the library
            // is loaded by name instead of from the file.
            if (astCustomFFmpegLib.canExecute() || astCustomFFmpegLib.setExecutable(true)) {
                useCustomFFmpeg = true;
            }
        }
        if (useCustomFFmpeg)
            System.load(ffmpegLib);
        else
            System.loadLibrary("ffmpeg_pptv");

        boolean useCustomMediaStation = false;
        final File astCustomMediaStationLib = new File(mediaLib);
        if (astCustomMediaStationLib.exists() && astCustomMediaStationLib.isFile()) {
            if (astCustomMediaStationLib.canExecute() || astCustomMediaStationLib.setExecutable(true)) {
                useCustomMediaStation = true;
            }
        }
        if (useCustomMediaStation)
            System.load(mediaLib);
        else
            System.loadLibrary("MediaStation");
        // Runs only after both libraries, custom or by name, have been loaded.
        native_init();
    }

    /**
     * Takes the weak reference given to native_setup and drops the event once the instance has
     * been collected; msg, ext1 and ext2 become the message's what, arg1 and arg2.
     */
    private static void postEventFromNative(Object mediaStationRef,
                                            int msg, int ext1, int ext2, Object obj) {
        MediaStationToNative mediaStation = (MediaStationToNative) ((WeakReference) mediaStationRef).get();
        if (mediaStation == null) {
            return;
        }

        // The handler field is never cleared, so events that arrive after release are sent to a
        // looper that has been told to quit.
        if (mediaStation.mediaPlayerCallbackHandler != null) {
            Message m = mediaStation.mediaPlayerCallbackHandler.obtainMessage(msg, ext1, ext2, obj);
            mediaStation.mediaPlayerCallbackHandler.sendMessage(m);
        }
    }

    //----------------------------------------------------
    // The following API are native API.
    //----------------------------------------------------

    private native int native_getCurrentPosition();

    private native void native_pause();

    private static final native void native_init();

    private final native void native_finalize();

    private final native void native_setup(
            Object mediaStationRef,
            String sourceURI,
            String ffmpegLogPath,
            String userAgent,
            String referer,
            String httpRetryInterval,
            boolean needDownloadBuffer,
            String[] channelID,
            int maxRetryCount,
            int debugLevel,
            int mediaFormat
    );

    private native void native_prepareAsync();

    private native void native_resume();

    private native void native_stop();

    private native long native_getDownLoadSize();

    private native int native_getDuration();

    private native long native_getTcpSpeed(int type);

    private native String native_getSourceRemoteAddr();

    @Override
    public int getCurrentPosition()
    {
        // The three getters share one pattern: they query native code only in PREPARED, STARTED or
        // PAUSED and return 0 otherwise, and they unlock on both paths before returning.
        mMediaStationLock.lock();
        if (currentPlayState == PREPARED ||
                currentPlayState == STARTED ||
                currentPlayState == PAUSED) {

            int currentPosition = native_getCurrentPosition();
            mMediaStationLock.unlock();
            return currentPosition;
        }
        mMediaStationLock.unlock();
        return 0;
    }

    @Override
    public long getDownLoadSize()
    {
        // Same state gate as getCurrentPosition; 0 also comes back before preparation finishes.
        mMediaStationLock.lock();
        if (currentPlayState == PREPARED ||
                currentPlayState == STARTED ||
                currentPlayState == PAUSED) {

            long downloadSize = native_getDownLoadSize();
            mMediaStationLock.unlock();
            return downloadSize;
        }
        mMediaStationLock.unlock();
        return 0;
    }

    @Override
    public int getDuration()
    {
        // Same state gate; a caller cannot tell a 0 duration from an unprepared one.
        mMediaStationLock.lock();
        if (currentPlayState == PREPARED ||
                currentPlayState == STARTED ||
                currentPlayState == PAUSED) {

            int duration = native_getDuration();
            mMediaStationLock.unlock();
            return duration;
        }
        mMediaStationLock.unlock();
        return 0;
    }

    @Override
    public long getTcpSpeed(int type) {
        // Calls native code directly, with no lock and no state check.
        return native_getTcpSpeed(type);
    }

    @Override
    public String getSourceRemoteAddr() {
        return native_getSourceRemoteAddr();
    }

    /**
     * clearCacheData, clearIDCache and initialize are empty in this class.
     */
    @Override
    public void clearCacheData(String dir) {

    }

    @Override
    public void clearIDCache(String id, String diskCacheDir) {
        
    }

    @Override
    public void initialize(MediaStation.MediaStationOptions mediaStationOptions) {
        
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");
        mMediaStationLock.lock();
        // Allowed only from INITIALIZED, STOPPED or ERROR; the state becomes PREPARING before the
        // native call, and PREPARED comes later through an info event on the handler thread.
        if (currentPlayState == INITIALIZED ||
                currentPlayState == STOPPED ||
                currentPlayState == ERROR) {

            currentPlayState = PREPARING;
            native_prepareAsync();
        } else {
            // Unlocks before throwing so the lock is not left held by the caller.
            mMediaStationLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaStationLock.unlock();
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaStationLock.lock();
        // Acts only from STARTED; any other state, PAUSED included, returns without an exception.
        if (currentPlayState != PAUSED) {
            if (currentPlayState == STARTED) {
                native_pause();
                currentPlayState = PAUSED;
            }
        }
        mMediaStationLock.unlock();
    }

    @Override
    public void resume() throws IllegalStateException {
        mMediaStationLock.lock();
        // Acts only from PAUSED and goes back to STARTED; calls in any other state are ignored.
        if (currentPlayState == PAUSED) {
            native_resume();
            currentPlayState = STARTED;
        }
        mMediaStationLock.unlock();
    }

    @Override
    public void release() {
        mMediaStationLock.lock();
        // Once END is reached, later release calls do nothing.
        if (currentPlayState != END) {
            // Native work is stopped only from PREPARING, PREPARED, STARTED, PAUSED or ERROR; from
            // INITIALIZED, STOPPED or UNKNOWN, release goes straight to the drain.
            if (currentPlayState == PREPARING ||
                    currentPlayState == PREPARED ||
                    currentPlayState == STARTED ||
                    currentPlayState == PAUSED ||
                    currentPlayState == ERROR) {
                native_stop();
            }
            // The drain runs on the handler thread itself, so a callback already running finishes
            // first and the queued ones are removed. Called from that thread, it runs inline.
            if (Thread.currentThread() == mHandlerThread) {
                mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                // Setting the flag here lets the wait loop below exit at once, with no signal
                // needed.
                isFinishAllCallbacksAndMessages = true;
            } else {
            mediaPlayerCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // do not dispatch callbacks after release
                    mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                    mMediaStationLock.lock();
                    isFinishAllCallbacksAndMessages = true;
                    mMediaStationCondition.signalAll();
                    mMediaStationLock.unlock();
                }
            });
            }
            try {
                while (!isFinishAllCallbacksAndMessages) {
                    // await gives up mMediaStationLock while it waits, and that is what lets the
                    // posted runnable, and any error or info callback still ahead of it, take the
                    // lock; the 10 ms timeout rechecks the flag.
                    mMediaStationCondition.await(10, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the shutdown below goes on even if the
                // drain has not run yet.
                Log.e(TAG, e.getLocalizedMessage());
            }
            // quitSafely, available from API 18, still delivers messages that are already due;
            // quit drops every pending message.
            if (Build.VERSION.SDK_INT >= 18) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            // After native teardown, END makes the getters return 0, pause and resume do nothing,
            // and prepareAsync and stop throw.
            native_finalize();
            currentPlayState = END;
        }
        mMediaStationLock.unlock();
    }

    @Override
    public void setListener(MediaStationListener listener) {
        // Set without the lock; the handler thread reads the field on each event, and null stops
        // forwarding.
        mMediaStationListener = listener;
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaStationLock.lock();
        // stop does nothing when the state is already STOPPED; from INITIALIZED, UNKNOWN or END it
        // throws IllegalStateException.
        if (currentPlayState != STOPPED) {
            if (currentPlayState == PREPARING ||
                    currentPlayState == PREPARED ||
                    currentPlayState == STARTED ||
                    currentPlayState == PAUSED ||
                    currentPlayState == ERROR) {
                native_stop();
                currentPlayState = STOPPED;
            } else {
                mMediaStationLock.unlock();
                throw new IllegalStateException("Error State: " + currentPlayState);
            }
        }
        mMediaStationLock.unlock();
    }
}
