/*
 * Records camera frames into a hardware AVC encoder through two looper threads. The encoding
 * thread creates, drains, retunes and releases the encoder. The process thread binds an EGL
 * surface, shared with the camera view's context, to the encoder's input surface, and draws each
 * frame into it. Frames arrive through the ICameraData callbacks, go to the process thread, and
 * each swap queues a drain on the encoding thread. init must run before start, which blocks until
 * the encoder exists. stop and release queue the encoder's teardown. The process thread and the
 * camera thread hand off one frame at a time through a Condition.
 */
package com.prirara.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import com.prirara.camera.CameraGLSurfaceView;
import com.prirara.camera.ICameraData;
import com.prirara.camera.ICameraView;
import com.prirara.utils.Condition;
import com.prirara.utils.EGLBase;
import com.prirara.utils.IEvent;
import com.prirara.utils.ISimpleEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;

/**
 * Registered with the camera view in init as its ICameraData callback, so the view calls
 * updateSharedContext, destroySharedContext, handleCameraData and pushLastIframe on it.
 */
public class MediaVideoTrack implements ICameraData {

    private static final String TAG                = "MediaVideoTrack";
    private static final int    RECORDING_OFF      = 0;
    private static final int    RECORDING_ON       = 1;

    private boolean                mRebuildContextFlag;
    /**
     * Set to RECORDING_ON by the first unpaused camera frame and reset to RECORDING_OFF by stop.
     */
    private int                    mRecordStatus;
    private boolean                mIsUpdatingVideoEncoderConfig;
    /**
     * True while the encoder's EGL surface must be (re)built. handleCameraData drops every frame
     * while it is set. start, stop and internalRelease set it, and only a completed
     * internalPrepare clears it.
     */
    private boolean                mRequestSetEglContext;
    private Context                mContext;
    private int                    mWidth;
    private int                    mHeight;
    /**
     * Starts true, so frames are dropped until onEncoderInit unpauses recording.
     */
    private boolean                mRecordPause            = true;

    /**
     * Bitrate written into the MediaFormat, then moved up or down in 50,000 steps by
     * updateEncoderBitrate.
     */
    private int mVideoKeyBitrate = 800000;
    /**
     * Last encoded timestamp from mMediaOptions, cut to int. It is reported by the progress and
     * stop events.
     */
    private int                     mVideoTimeStamp         = 0;
    private long                    mFirstVideoTimeStamp    = 0;
    private long                    mStartTimestampMs;
    /**
     * System.nanoTime at encoder start. frameAvailable subtracts it to get each frame's elapsed
     * time.
     */
    private long                    mStartTimestampNs;
    private long                    mCurrentFrameTimestamp;
    private long                    mLaseFrameTimestamp;
    private MediaVideoEncoder       mVideoEncoder;
    private MediaOptions            mMediaOptions;
    private boolean                 mVideoRecordStatus;
    /**
     * elapsedRealtimeNanos of the first frame drawn. Presentation times are measured from it.
     * Nothing here resets it to zero after the first frame, so later recordings keep counting from
     * that frame.
     */
    private long                    startNanoTime           = 0;
    private boolean                 mRequestRelease         = false;
    private boolean                 mStop;
    /**
     * Camera view's EGL context. The encoder-side EGLBase is created sharing it, so camera
     * textures can be drawn into the encoder surface.
     */
    private EGLContext              mSharedContext;
    /**
     * Encoder input surface. It is held only from its fetch until the EGL window surface is
     * created from it.
     */
    private Object                  mSurface;
    private EGLBase                 mEgl;
    private ICameraView             mCameraView;
    private IEvent                  mVideoEventCallback;
    /**
     * EGL window surface over the encoder's input. Swapping it submits a rendered frame to the
     * encoder.
     */
    private EGLBase.EglSurface      mInputSurface;
    private boolean                 mIsInit                 = false;

    private String mFile;
    private boolean mEndOfStream;
    private boolean mIsFirstPartOfMP4s;
    /**
     * Default encode size. start overwrites it, and updateVideoEncoderConfig can change the width.
     */
    private int mEncodeWidth                = 256;
    private int mEncodeHeight               = 0;
    /**
     * Guards creation, release and input-surface fetch of mVideoEncoder between the encoding
     * thread and the threads that read it.
     */
    private final Object mEncoderLock;
    /**
     * Frame hand-off. The camera thread waits on it in handleFrameAvailable, and the process
     * thread signals it after every message it handles.
     */
    private Condition            mCondition;
    /**
     * start waits on it until RESPONSE_START has run onEncoderInit and stored the result in
     * mEncoderInitialized.
     */
    private Condition            mWaitEncoderInitialized;
    private boolean              mEncoderInitialized;
    private AMediaSink           mMediaSink;
    private ISimpleEvent         mFinishedEvent;
    /**
     * Passed to the encoder and the view, and also chooses between the record and live render
     * paths on the process thread.
     */
    private boolean              mNeedBaseTime;
    private float[]              mTexMatrix;
    private HandlerThread                mCameraDataProcessThread;
    private CameraDataProcessHandler     mCameraDataProcessHandler;
    private HandlerThread                mEncodingThread;
    private EncodingHandler                         mEncodingHandler;
    /**
     * Message codes handled by EncodingHandler on the encoding thread.
     */
    private static final int                        RESPONSE_START              = 501;
    private static final int                        RESPONSE_STOP               = 502;
    private static final int                        RESPONSE_DATA               = 503;
    private static final int                        RESPONSE_UPDATE_ENCODER     = 504;
    private static final int                        RESPONSE_FLUSH              = 505;
    private static final int                        RESPONSE_SYNC               = 506;

    /**
     * Message codes handled by CameraDataProcessHandler on the process thread.
     */
    private static final int    RESPONSE_PREPARE            = 601;
    private static final int    RESPONSE_UPDATE             = 602;
    private static final int    RESPONSE_DRAW               = 603;

    private int mExpectedCameraPreviewWidth;
    private int mExpectedCameraPreviewHeight;
    /**
     * At 90 or 270, onEncoderInit swaps the encode width and height when building the format.
     */
    private int mRotation = 0;
    /**
     * Kept so an encoder created later gets the same recording speed.
     */
    private float mSpeed = 1.0f;
    private int hasFirstFrame = -1;

    /**
     * Constructor
     * @param context
     * @param finishedEvent   finished callback
     */
    public MediaVideoTrack(Context context, ISimpleEvent finishedEvent, int expectedCameraPreviewWidth, int expectedCameraPreviewHeight) {
        // Each instance starts two looper threads here. They live until release.
        mContext = context;
        mSharedContext = null;
        mIsFirstPartOfMP4s = false;
        mEncoderLock = new Object();
        mCondition = new Condition();
        mWaitEncoderInitialized = new Condition();
        mEncoderInitialized = false;
        mFinishedEvent  = finishedEvent;
        mNeedBaseTime   = true;
        mExpectedCameraPreviewWidth = expectedCameraPreviewWidth;
        mExpectedCameraPreviewHeight = expectedCameraPreviewHeight;

        // Start encoding thread
        mEncodingThread = new HandlerThread(" mvp-encoding");
        mEncodingThread.start();
        // Binding the handler to the thread's looper makes every encoder operation run in queue
        // order on that one thread.
        mEncodingHandler = new EncodingHandler(mEncodingThread.getLooper());

        // Start video opengl process thread
        mCameraDataProcessThread = new HandlerThread("mvp-process");
        mCameraDataProcessThread.start();
        mCameraDataProcessHandler = new CameraDataProcessHandler(mCameraDataProcessThread.getLooper());
    }

    /**
     * Returns null before init, when no view exists yet.
     */
    public SurfaceView getSurfaceView() {
        return (SurfaceView) mCameraView;
    }

    public ICameraView getCameraView() {
        return mCameraView;
    }

    public void setBitrate(int bitrate) {
        mVideoKeyBitrate = bitrate;
    }

    public void setBaseInfo(boolean needBaseTime) {
        mNeedBaseTime = needBaseTime;
    }

    /**
     * Each camera-view wrapper below does nothing before init. It passes its arguments in a Bundle
     * under fixed keys with a control code.
     */
    public void switchFlash(boolean canControlFlash) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putBoolean("flashState", canControlFlash);
            mCameraView.control(1, msg);
        }
    }

    public void switchCamera() {
        if (mCameraView != null) {
            mCameraView.control(0, null);
        }
    }

    public void addFilter(String filterName, int filterStyle) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putInt("ft", 0);
            msg.putString("template", filterName);
            msg.putInt("mode", filterStyle);
            mCameraView.control(101, msg);
        }
    }
    public void removeFilter(String filterName) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putInt("ft", 0);
            msg.putString("template", filterName);
            mCameraView.control(102, msg);
        }
    }
    public void addFilter(String filterPath) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putString("path", filterPath);
            mCameraView.control(111, msg);
        }
    }
    public void removeFilter() {
        if (mCameraView != null) {
            mCameraView.control(112, null);
        }
    }

    /**
     * Both updateFilterParam overloads use control code 103. This one sets "ft" to 0 and picks the
     * parameter by template name. The other sets "ft" to 1 and picks it by index under "pt".
     */
    public void updateFilterParam(String filterName, float progress) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putInt("ft", 0);
            msg.putString("template", filterName);
            msg.putFloat("pv", progress);
            mCameraView.control(103, msg);
        }
    }

    public void updateFilterParam(int index, float progress) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putInt("ft", 1);
            msg.putInt("pt", index);
            msg.putFloat("pv", progress);
            mCameraView.control(103, msg);
        }
    }

    public void addSticker(String filterPath) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putString("path", filterPath);
            mCameraView.control(104, msg);
        }
    }
    public void removeSticker() {
        if (mCameraView != null) {
            mCameraView.control(105, null);
        }
    }

    public void initGesture(byte[] buffer, String filterPath) {
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putByteArray("gm", buffer);
            msg.putString("path", filterPath);
            mCameraView.control(106, msg);
        }
    }

    public void releaseGesture() {
        if (mCameraView != null) {
            mCameraView.control(107, null);
        }
    }

    /**
     * Updates the view and any live encoder. The stored value also reaches an encoder created
     * later in onEncoderInit.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putFloat("speed", speed);
            mCameraView.control(9, msg);
        }
        if(mVideoEncoder != null) {
            mVideoEncoder.setRecordingSpeed(speed);
        }
    }

    /**
     * Only stores the rotation and tells the view. It affects the encoder only at its next
     * creation, through the width and height swap.
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
        if (mCameraView != null) {
            Bundle msg = new Bundle();
            msg.putInt("rotation", rotation);
            mCameraView.control(10, msg);
        }
    }

    public void activityOnPause() {
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }
    public void activityOnResume() {
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    /**
     * Builds the camera view at the expected preview size and sets this object as its data
     * callback. It creates the MediaOptions that onEncoderEncode and stop use. It always returns
     * 0. Until it has run, start with a file returns -1 and stop returns early.
     */
    public int init(int viewMode,
                    IEvent glSurfaceViewPrepared,
                    IEvent surfaceViewPrepared,
                    int cameraDirection) {

        mCameraView = new CameraGLSurfaceView(mContext, mExpectedCameraPreviewWidth, mExpectedCameraPreviewHeight, cameraDirection);
        mCameraView.setCameraDataCallback(this);
        mCameraView.setupSurfaceView(viewMode, glSurfaceViewPrepared, surfaceViewPrepared);
        mMediaOptions = new MediaOptions();
        mIsInit = true;

        Log.e(TAG, "MediaVideoTrack||init|init 0");
        return 0;
    }

    /**
     * Only the first call has effect. The encoding thread handles its pending messages and a last
     * stop, which releases an encoder still left, before it quits. Quitting the process thread
     * discards its pending messages, and nothing starts the threads again, so this object cannot
     * record after release. A frame update discarded that way is never handled, so mCondition is
     * signalled here for the camera thread waiting on it.
     */
    public void release() {
        if (mRequestRelease) {
            return;
        }

        mRequestRelease = true;
        // STOP is queued before quitSafely, so the encoding thread still handles it.
        mEncodingHandler.sendEmptyMessage(RESPONSE_STOP);
        mEncodingThread.quitSafely();
        mCameraDataProcessThread.quit();
        mCondition.notifyX();

        mCameraView.onDestroy();

        // From here on, start with a file returns -1 and stop returns at once.
        mIsInit = false;
        Log.e(TAG, "MediaVideoTrack||release|safely release");
    }

    /**
     * Returns 0 once the encoder is running, 1 if the encoder failed to init or start, and -1
     * before init. The caller blocks until the encoding thread has tried to create the encoder.
     */
    public int start(String file, int eWidth, int eHeight, boolean isFirstPart, AMediaSink mediaSink) {
        if (!mIsInit) {
            return -1;
        }
        mIsFirstPartOfMP4s = isFirstPart;
        mFile          = file;
        mEncodeWidth   = eWidth;
        mEncodeHeight  = eHeight;
        mMediaSink      = mediaSink;
        mStop = false;
        // Set before RESPONSE_START so that a successful start also queues RESPONSE_PREPARE to
        // bind a fresh EGL surface.
        mRequestSetEglContext = true;
        Message msga = Message.obtain();
        msga.what = RESPONSE_START;
        mEncodingHandler.sendMessage(msga);
        // mEncoderInitialized is written before the notify, so the value returned below is the
        // result of this start.
        mWaitEncoderInitialized.waitX();

        Log.e(TAG, "MediaVideoTrack||startVideo|start video, w = " + eWidth + " height = " + mHeight + " ew = " + eHeight + " eh = " + eHeight);

        Bundle msg = new Bundle();
        msg.putInt("arg1", mEncodeWidth);
        msg.putInt("arg2", mEncodeHeight);
        mCameraView.control(12, msg);
        return mEncoderInitialized ? 0: 1;
    }
    /**
     * Restarts with the encode size taken from mWidth and mHeight. It keeps the file, sink and
     * first-part flag from the previous start and does not send the encode size to the view.
     */
    public int start() {
        mEncodeWidth = mWidth;
        mEncodeHeight = mHeight;
        mStop = false;
        mRequestSetEglContext = true;
        Message msga = Message.obtain();
        msga.what = RESPONSE_START;
        mEncodingHandler.sendMessage(msga);
        mWaitEncoderInitialized.waitX();

        Log.e(TAG, "MediaVideoTrack||startVideo|start video publish, w = " + mWidth + " h = " + mHeight + " ew = " + mEncodeWidth + " eh = " + mEncodeHeight);

        return mEncoderInitialized ? 0: 1;
    }

    /**
     * Sends the stop event with the final length first. It then clears the flags that let frames
     * through, queues the encoder teardown and returns without waiting for it. mStop makes
     * repeated calls do nothing until the next start.
     */
    public void stop() {
        if (!mIsInit) {
            Log.e(TAG, "MediaVideoTrack||stopVideo|not init");
            return;
        }

        if (mStop) {
            return;
        }

        if(mVideoEventCallback != null) {
            onStopEvent();
        }

        mEndOfStream          = true;
        mVideoRecordStatus    = false;
        mMediaOptions.setEndOfStream(false);
        mRecordPause          = true;
        mRecordStatus         = RECORDING_OFF;
        mEncoderInitialized   = false;
        Message msgb = Message.obtain();
        msgb.what = RESPONSE_STOP;
        mEncodingHandler.sendMessage(msgb);
        // Makes frames drop until the next start has bound an EGL surface to the new encoder.
        mRequestSetEglContext = true;
        mStop = true;

        Log.e(TAG, "MediaVideoTrack||stopVideo|exit safely");
    }

    public void setVideoCallBack(IEvent videoCallback) {
        mVideoEventCallback = videoCallback;
    }

    /**
     * mRecordPause gates both handleCameraData and handleFrameAvailable. Pausing drops frames
     * without touching the encoder.
     */
    void pauseVideoRecorder() {
        mRecordPause = true;
    }

    void resumeVideoRecorder() {
        mRecordPause = false;
    }

    void cameraEventCallback(Message msg) {
        Log.d(TAG, "cameraEventCallback");
    }

    /**
     * Wall-clock milliseconds taken when the current encoder started.
     */
    long getStartTimestamp() {
        return mStartTimestampMs;
    }

    /**
     * Only stores the values. They take effect when getVideoMediaFormat builds the next encoder,
     * not on the running one.
     */
    void updateVideoEncoderConfig(int videoKeyBitrate, int eWidth) {
        if (mIsUpdatingVideoEncoderConfig) {
            return;
        }

        if(videoKeyBitrate == mVideoKeyBitrate && eWidth == mEncodeWidth) {
            return;
        }
        mVideoKeyBitrate = videoKeyBitrate;
        mEncodeWidth    = eWidth;
        Log.e(TAG, "MediaVideoTrack||updateVideoEncoderConfig| bitrate = " + videoKeyBitrate + " encodeWidth = " + eWidth);
    }

    /**
     * arg1 and arg2 reach updateEncoderBitrate on the encoding thread, in order with frame reads.
     */
    public void updateEncoderParams(int realRate, int bitRate) {
        Message msga = Message.obtain();
        msga.what = RESPONSE_UPDATE_ENCODER;
        msga.arg1 = realRate;
        msga.arg2 = bitRate;
        mEncodingHandler.sendMessage(msga);
    }

    /**
     * Flush and sync are queued, so they run after every read already pending on the encoding
     * thread.
     */
    public void flushEncoder() {
        if(mEncodingHandler != null) {
            mEncodingHandler.sendEmptyMessage(RESPONSE_FLUSH);
        }
    }

    public void syncEncoder() {
        if(mEncodingHandler != null) {
            mEncodingHandler.sendEmptyMessage(RESPONSE_SYNC);
        }
    }

    /**
     * Returns null below API 18. Otherwise it returns an AVC format fed from a surface at 25 fps
     * with one key frame per second. From API 21 the format also asks for constant bitrate.
     */
    private MediaFormat getVideoMediaFormat(int width, int height) {
        if (Build.VERSION.SDK_INT < 18) {
            return null;
        }
        final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoKeyBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        if (Build.VERSION.SDK_INT >= 21) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoKeyBitrate);
        }

        return format;
    }

    /**
     * Ignores the camera's timestamp and uses the nanoseconds elapsed since onEncoderInit set
     * mStartTimestampNs.
     */
    private void frameAvailable(int cameraId, float[] transform, long timestamp) {
        long RealTime = System.nanoTime() - mStartTimestampNs;
        handleFrameAvailable(cameraId, transform, RealTime);
    }

    /**
     * Runs on the camera data thread. Frames are dropped once stopped, paused, at end of stream or
     * after release is requested. Otherwise the texture matrix is handed over in a field and the
     * caller blocks until the process thread has handled the message, or release has dropped it.
     * So mTexMatrix is never replaced mid-render, and at most one frame is in flight.
     */
    private void handleFrameAvailable(int cameraId, float[] mtx, long timestamp) {
        if (mStop) {
            return;
        }

        if (mRecordPause || mEndOfStream) {
            return;
        }

        if (mRequestRelease) {
            return;
        }

        mTexMatrix = mtx;
        Message msg = Message.obtain();
        msg.what = RESPONSE_UPDATE;
        msg.setData(new Bundle());
        mCameraDataProcessHandler.sendMessage(msg);
        // Block until the process thread has handled the frame
        mCondition.waitX();
    }

    /**
     * Runs on the process thread. It returns with the rebuild flag still set when there is no
     * encoder, no shared context or no input surface. A later RESPONSE_START or
     * updateSharedContext then queues it again.
     */
    private void internalPrepare() {
        if(!mRequestSetEglContext) {
            return;
        }
        final boolean handleSelf = true;
        synchronized (mEncoderLock) {
            if(mVideoEncoder == null) {
                return;
            }
            mSurface = mVideoEncoder.getInputSurface();
        }

        if(mSharedContext == null || mSurface == null) {
            return;
        }

        // Drops any previous EGL surface first, so an encoder surface from an earlier start isn't
        // leaked when rebinding.
        internalRelease();

        mEgl = new EGLBase(mSharedContext, false, handleSelf);
        mInputSurface = mEgl.createFromSurface(mSurface);
        // Makes the encoder surface current on this thread. Later draws from the process thread
        // then target it.
        mInputSurface.makeCurrent();

        Bundle msg = new Bundle();
        msg.putInt("arg1", mEncodeWidth);
        msg.putInt("arg2", mEncodeHeight);
        mCameraView.control(12, msg);

        // The same Bundle is reused. Control 13 sees arg1 replaced by the rotation, with arg2
        // still holding the encode height. Control 14 sees every earlier key, with arg1 replaced
        // again.
        msg.putInt("arg1", mRotation);
        msg.putBoolean("isFirstPartofMP4s", mIsFirstPartOfMP4s);
        mCameraView.control(13, msg);

        msg.putInt("arg1", mNeedBaseTime ? 0: 1);
        mCameraView.control(14, msg);

        // Clearing the flag lets handleCameraData forward frames again.
        mRequestSetEglContext = false;
        mSurface = null;
    }

    /**
     * release recorder
     */
    private void internalRelease() {
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mEgl != null) {
            mEgl.release();
            mEgl = null;
        }
        // Frames are dropped until a later internalPrepare binds a new surface.
        mRequestSetEglContext = true;
    }

    @Override
    public void destroySharedContext() {
        // With the encoder's EGL surface gone, the set flag holds frames back until
        // updateSharedContext supplies a new context and a prepare succeeds.
        internalRelease();
    }

    @Override
    public int updateSharedContext(EGLContext shared_context) {
        // Stored even without an encoder. RESPONSE_START queues the prepare later in that case.
        // The method always returns 0.
        mSharedContext = shared_context;
        synchronized (mEncoderLock) {
            if(mVideoEncoder != null) {
                if(mRequestSetEglContext && mCameraDataProcessHandler != null) {
                    mCameraDataProcessHandler.sendEmptyMessage(RESPONSE_PREPARE);
                }
            }
        }


        return 0;
    }

    @Override
    public void pushLastIframe() {
        if(mVideoEncoder != null) {
            mVideoEncoder.pushLastIframe();
        }
    }

    @Override
    public void handleCameraData(int cameraId, float[] mtx, long timestamp) {
        if (mRequestRelease) {
            return;
        }

        if(mRequestSetEglContext) {
            return;
        }

        if (!mRecordPause) {
            if (mRecordStatus == RECORDING_OFF) {
                mRecordStatus = RECORDING_ON;
                mRebuildContextFlag = true;
            }
            if (mRebuildContextFlag) {
                mRebuildContextFlag = false;
            }
            if (mVideoRecordStatus) {
                frameAvailable(cameraId, mtx, timestamp);
            }
        }
    }

    /**
     * Runs on the encoding thread under the encoder lock. It does nothing and returns 0 when an
     * encoder already exists. On an init or start error the encoder is discarded and the error
     * code is returned.
     */
    private int onEncoderInit() {

        synchronized (mEncoderLock) {
            if(mVideoEncoder == null) {
                int errNO = 0;
                mVideoEncoder = new MediaVideoEncoder();
                mVideoEncoder.setBaseInfo(mNeedBaseTime);

                // For example, encode 720x1280 at rotation 90 yields a 1280x720 format.
                if(mRotation == 90 || mRotation == 270) {
                    errNO = mVideoEncoder.init(getVideoMediaFormat(mEncodeHeight, mEncodeWidth), mMediaSink);
                } else {
                    errNO = mVideoEncoder.init(getVideoMediaFormat(mEncodeWidth, mEncodeHeight), mMediaSink);
                }

                mVideoEncoder.setRecordingSpeed(mSpeed);
                if (errNO != 0) {
                    mVideoEncoder = null;
                    return errNO;
                }

                errNO = mVideoEncoder.start();
                if (errNO != 0) {
                    mVideoEncoder = null;
                    return errNO;
                }

                mSurface    = mVideoEncoder.getInputSurface();

                // Only a successful start opens the frame gates and resets the start clocks.
                mRecordPause          = false;
                mEndOfStream          = false;
                mVideoRecordStatus    = true;
                mStartTimestampNs     = System.nanoTime();
                mStartTimestampMs     = System.currentTimeMillis();
            }
        }

        return 0;
    }

    private void onEncoderRelease() {
        // Done under the lock, so internalPrepare cannot fetch a surface from an encoder that is
        // partway through release.
        synchronized (mEncoderLock) {
            if(mVideoEncoder != null) {
                mVideoEncoder.setNoMoredata();
                mVideoEncoder.stop();
                mVideoEncoder.release();
                mVideoEncoder = null;
            }
        }
        // Fires on every STOP, also when no encoder was left, so a stop followed by release
        // reports twice.
        if (mFinishedEvent != null) {
            mFinishedEvent.onEvent(1);
        }
    }

    /**
     * Event 102 carries the file path and latest timestamp. It is sent only when a callback is
     * set.
     */
    private void onUpdateProgressEvent() {
        Bundle msg = new Bundle();
        msg.putInt("event", 102);
        msg.putString("filePath", mFile);
        msg.putLong("timestamp", mVideoTimeStamp);
        mVideoEventCallback.onEvent(msg);
    }

    private void onStopEvent() {
        Bundle msg = new Bundle();
        msg.putInt("event", 103);
        msg.putString("filePath", mFile);
        msg.putInt("len", mVideoTimeStamp);
        mVideoEventCallback.onEvent(msg);
    }

    /**
     * Runs on the encoding thread after each swap. It reads encoder output into mMediaOptions and,
     * when a callback is set, reports the read timestamp as progress.
     */
    private void onEncoderEncode() {
        if(mVideoEncoder == null) {
            return;
        }
        mVideoEncoder.read(mMediaOptions);
        if(mVideoEventCallback != null) {
            long currentTimestamp = mMediaOptions.getTimeStamp();
            // Recorded once. Nothing here resets it to zero again.
            if(mFirstVideoTimeStamp == 0) {
                mFirstVideoTimeStamp = currentTimestamp;
            }
            mVideoTimeStamp     = (int)currentTimestamp;
            onUpdateProgressEvent();
        }
    }

    /**
     * Area tiers use 960*960 = 921600 and 720*720 = 518400 pixels. They give floors of 1,000,000,
     * 750,000 and 400,000 and caps of 3,000,000, 1,500,000 and 800,000. At 1280x720 (exactly
     * 921600) with 1,020,000 current, realBitrate 900 and bitRate 1000 goes down, since 900 < 950.
     * The step gives 970,000, which is raised to the floor of 1,000,000.
     */
    private void updateEncoderBitrate(int realBitrate, int bitRate) {
        // Fast Decrease Bitrate
        if (realBitrate < bitRate - 50) {
            int fastBitrate = mVideoKeyBitrate - 50 * 1000;
            if(mEncodeHeight * mEncodeWidth >= 960 * 960) {
                if (fastBitrate < 1000 * 1000) {
                    fastBitrate = 1000 * 1000;
                }
            } else if(mEncodeHeight * mEncodeWidth >= 720 * 720) {
                if (fastBitrate < 750 * 1000) {
                    fastBitrate = 750 * 1000;
                }
            } else {
                if(fastBitrate < 400 * 1000) {
                    fastBitrate = 400 * 1000;
                }
            }

            // At the floor already, nothing changes.
            if(fastBitrate == mVideoKeyBitrate) {
                return;
            }
            mVideoKeyBitrate = fastBitrate;
            if (mVideoEncoder != null) {
                mVideoEncoder.setBitrate(mVideoKeyBitrate);
            }
        } else {
            // Stays 0, leaving the bitrate unchanged, when neither the tier's raise condition nor
            // its low-bitRate condition holds.
            int newbitrate = 0;
            if(mEncodeHeight * mEncodeWidth >= 960 * 960) {
                if ((realBitrate > bitRate + 50) || (bitRate < 1000)) {
                    newbitrate = mVideoKeyBitrate + 50 * 1000;
                    if (newbitrate > 3000 * 1000) {
                        newbitrate = 3000 * 1000;
                    }
                    if (newbitrate == mVideoKeyBitrate && bitRate >= 1000) {
                        return;
                    }
                }
            } else if(mEncodeHeight * mEncodeWidth >= 720 * 720) {
                if ((realBitrate > bitRate + 50) || (bitRate < 750)) {
                    newbitrate = mVideoKeyBitrate + 50 * 1000;
                    if (newbitrate > 1500 * 1000) {
                        newbitrate = 1500 * 1000;
                    }
                    if (newbitrate == mVideoKeyBitrate && (bitRate >= 750)) {
                        return;
                    }
                }
            } else {
                // For example, 640x480 with 780,000 current, realBitrate 500 and bitRate 300
                // raises because 300 < 400. 830,000 is capped to 800,000 and applied.
                if((realBitrate > bitRate + 50) || (bitRate < 400)) {
                    newbitrate = mVideoKeyBitrate + 50 * 1000;
                    if(newbitrate > 800 * 1000) {
                        newbitrate = 800 * 1000;
                    }
                    if(newbitrate == mVideoKeyBitrate && bitRate >= 400) {
                        return;
                    }
                }
            }

            if(newbitrate != 0 ) {
                mVideoKeyBitrate = newbitrate;
                if(mVideoEncoder != null) {
                    mVideoEncoder.setBitrate(mVideoKeyBitrate);
                }
            }
        }
    }

    /**
     * Always returns 0. The bitmap and offsets go to the view under control 23.
     */
    public int addScreenImage(int x, int y, Bitmap filterBitmap) {
        Bundle msg = new Bundle();
        msg.putInt("mXOffset", x);
        msg.putInt("mYOffset", y);
        msg.putParcelable("bmp", filterBitmap);
        mCameraView.control(23, msg);
        return 0;
    }

    /**
     * Live path on the process thread. It renders the frame into the encoder surface, stamps it
     * relative to the first frame and swaps. It then queues a read on the encoding thread.
     * Exceptions are caught here and only printed.
     */
    private void onUpdateImage4Live() {
        mCurrentFrameTimestamp = System.currentTimeMillis();

        if(mLaseFrameTimestamp == 0) {
            mLaseFrameTimestamp = mCurrentFrameTimestamp;
        }

        try {
            if(mEgl != null && mInputSurface != null) {
                mInputSurface.makeCurrent();
                Bundle msg = new Bundle();
                mCameraView.control(16, msg);
                GLES20.glFinish();    // Wait render finish
                if (startNanoTime == 0) {
                    // Below API 18 both values are 0, so every frame's presentation time is 0.
                    startNanoTime = (android.os.Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
                }
                long nowTime = (android.os.Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
                // Set the presentation time stamp to eglSurface
                mInputSurface.setPresentationTime(nowTime - startNanoTime);
                // The swap submits the frame. RESPONSE_DATA is queued after it, so the read
                // follows the frame.
                mInputSurface.swap();
                mEncodingHandler.sendEmptyMessage(RESPONSE_DATA);
                mLaseFrameTimestamp = mCurrentFrameTimestamp;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Record path. Same steps as the live path, but it sends a null Bundle and doesn't track
     * wall-clock frame times. Exceptions propagate to the handler's catch.
     */
    private void onUpdateImage4Record() {
        if(mEgl != null && mInputSurface != null) {
            mInputSurface.makeCurrent();
            mCameraView.control(16, null);
            GLES20.glFinish();    // Wait render finish
            if (startNanoTime == 0) {
                startNanoTime = (Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
            }
            long nowTime = (Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
            mInputSurface.setPresentationTime(nowTime - startNanoTime);
            mInputSurface.swap();
            mEncodingHandler.sendEmptyMessage(RESPONSE_DATA);
        }
    }

    /**
     * These calls go to the concrete view type created in init.
     */
    public void handleZoomByTexture(int degree) {
        ((CameraGLSurfaceView)mCameraView).handleZoomByTexture(degree);
    }

    public void setParam(String name, ArrayList<PluAdjusterVisitor> pluAdjusterVisitors) {
        ((CameraGLSurfaceView)mCameraView).setParam(name, pluAdjusterVisitors);
    }

    /**
     * getMaxZoom, readBufferPixelToBitmap, privacyMode and pause return -1 before init and
     * otherwise return the view's result.
     */
    public int getMaxZoom() {
        if (mCameraView != null) {
            return ((CameraGLSurfaceView)mCameraView).getMaxZoom();
        }
        return -1;
    }

    public void handleZoom(int zoomValue) {
        if (mCameraView != null) {
            ((CameraGLSurfaceView)mCameraView).handleZoom(zoomValue);
        }
    }

    public int readBufferPixelToBitmap() {
        if (mCameraView != null) {
            return ((CameraGLSurfaceView)mCameraView).readBufferPixelToBitmap();
        }
        return -1;
    }

    public int privacyMode(boolean state) {
        if (mCameraView != null) {
            return ((CameraGLSurfaceView)mCameraView).privacyMode(state);
        }
        return -1;
    }

    public int pause(boolean state) {
        if (mCameraView != null) {
            return ((CameraGLSurfaceView)mCameraView).pause(state);
        }
        return -1;
    }

    /**
     * Serializes all encoder work on the encoding thread: creation, draining, bitrate changes,
     * flush, sync and release.
     */
    private class EncodingHandler extends Handler {
        private EncodingHandler(Looper looperThread) {
            super(looperThread);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESPONSE_START: {
                    int res = onEncoderInit();
                    // Stored before notifying, so the waiting start returns this result.
                    mEncoderInitialized = (res == 0);
                    mWaitEncoderInitialized.notifyX();
                    // Binding the EGL surface needs the encoder's input surface, so the prepare is
                    // queued only after a successful init.
                    if(res == 0 && mRequestSetEglContext) {
                        mCameraDataProcessHandler.sendEmptyMessage(RESPONSE_PREPARE);
                    }
                    break;
                }
                case RESPONSE_STOP: {
                    onEncoderRelease();
                    break;
                }
                case RESPONSE_DATA: {
                    onEncoderEncode();
                    break;
                }
                case RESPONSE_UPDATE_ENCODER: {
                    updateEncoderBitrate(msg.arg1, msg.arg2);
                    break;
                }
                case RESPONSE_FLUSH: {
                    if(mVideoEncoder != null) {
                        mVideoEncoder.flush();
                    }
                    break;
                }
                case RESPONSE_SYNC: {
                    if(mVideoEncoder != null) {
                        mVideoEncoder.sync();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Owns EGL setup and frame rendering on the process thread. It handles one message at a time,
     * and the camera thread waits for each frame message to finish.
     */
    private class CameraDataProcessHandler extends Handler {
        private CameraDataProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESPONSE_PREPARE: {
                    try {
                        internalPrepare();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case RESPONSE_UPDATE: {
                    try {
                        if(mNeedBaseTime) {
                            onUpdateImage4Record();
                        } else {
                            onUpdateImage4Live();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case RESPONSE_DRAW: {
                    if(mEgl != null && mInputSurface != null && mEncodingHandler != null) {
                        // Queues a read only when an encoder surface is bound.
                        mEncodingHandler.sendEmptyMessage(RESPONSE_DATA);
                    }
                    break;
                }
                default:
                    break;
            }

            // Signalled after every message, not just frame updates, so a camera thread waiting in
            // handleFrameAvailable is woken.
            mCondition.notifyX();
        }
    }

    /**
     * Ignores its argument. The context given to the constructor stays in use.
     */
    void setContext(Context context) {}
}
