/*
 * Records a video clip while the record button is held, then loops it back so the user can send or
 * discard it. The constructor opens the camera with initCamera. A press calls record, which
 * creates an output file, starts a MediaRecorder and runs a 10 ms Timer whose ticks drive the
 * progress bar. A finger lift, or reaching the tick limit, calls doRecordFinish, which stops the
 * recorder and either rejects a short clip or posts a message that frees the camera view and plays
 * the file. Timer and worker threads post progress and view changes to handler; send passes the
 * file to OnRecordListener, and cancel deletes it and reopens the camera.
 */
package com.mivaro.mobile.yunxin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 拍摄视频view
 */
public class VideoRecordView extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaRecorder.OnErrorListener, SurfaceHolder.Callback {
    /**
     * Passed to every PatchProxy.proxy call below. Whenever that call reports isSupported, the
     * method returns the proxy's result (or nothing) and skips its own body, so each body runs
     * only when the proxy does not take the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;

    private static final String TAG = "VideoRecordView";
    /**
     * Counted in Timer ticks, not milliseconds. record schedules a tick every 10 ms, so 1500 ticks
     * is 15 s, the same limit initRecord passes to setMaxDuration(15000). It is also the progress
     * bar maximum.
     */
    private static final int mRecordMaxTime = 1500;// 一次拍摄最长时间
    /**
     * Also in ticks: 100 ticks of 10 ms is 1 s. doRecordFinish treats any clip with fewer ticks as
     * too short and deletes it.
     */
    private static final int mRecordMinTime = 100; //最短拍摄时间

    /*拍摄*/
    private CameraPreviewView mCameraView;
    private Camera mCamera;
    private FrameLayout mSurfaceFrameLayout;
    private Timer mTimer;
    /**
     * Incremented on the Timer thread and read on the touch path by onTouch and doRecordFinish. It
     * is reset to 0 only after startRecord succeeds.
     */
    private int mTimeCount;// 时间计数
    private OnRecordListener mOnRecordListener;
    private MediaRecorder mMediaRecorder;
    private VideoProcessView mProgressBar;
    private Button mRecordView;

    /**
     * Set only by initCamera once a camera was obtained, and cleared by the cancel button. onTouch
     * starts recording only while it is true.
     */
    private boolean isInitCameraFinished;// 是否初始化Camera成功
    /**
     * Output file of the current recording, created fresh by createRecordDir for each press. It is
     * deleted when a clip is too short, when initRecord fails, and on cancel through freeVideo.
     */
    private File mRecordFile = null;

    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MSG_RELEASE_CAMERA_VIEW = 2;
    private static final int MSG_HIDE_CANCEL_VIEW = 3;
    private static final int MSG_FINISHI_RECORD = 4;

    private TextView mZoomTipView;// 双击缩放

    /**
     * Set when doRecordFinish accepts a clip; the send button does nothing until then.
     */
    private boolean isFinishRecord;//是否完成录制
    /**
     * Screen size captured in the constructor. onPrepared shrinks the playback surface so the
     * video fits within it.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /*playVideo*/
    private MediaPlayer mPlayer;
    /**
     * Holder of the playback SurfaceView. freeVideo drops it, and playVideo fetches it again when
     * it is null.
     */
    private SurfaceHolder mSufaceHolder;
    private SurfaceView mVideoSurfaceView;
    private Button btnVideoSend;
    private Button btnVideoCancel;
    private LinearLayout circleAnimation;
    public FrameLayout timeShortLayout;

    /**
     * Path handed to MediaPlayer.setDataSource; initVideoData fills it from mRecordFile before
     * each playback.
     */
    private String mPlayFilePath = "";

    /**
     * Created with no Looper argument, so it runs messages on the thread that built this view. The
     * Timer task, stop's worker thread and freeCameraResource send messages here to reach the
     * views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 33991, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // The progress value is the tick count boxed into msg.obj by setProgress or by the
            // Timer task.
            if (MSG_REFRESH_PROGRESS == msg.what) {
                Integer progress = (Integer) msg.obj;
                mProgressBar.setProgress(progress);
            } else if (MSG_RELEASE_CAMERA_VIEW == msg.what) {
                freeCameraView();
            } else if (MSG_FINISHI_RECORD == msg.what) {
                circleAnimation.setVisibility(View.INVISIBLE);
                btnVideoSend.setVisibility(View.VISIBLE);
                btnVideoCancel.setVisibility(View.VISIBLE);
                mVideoSurfaceView.setVisibility(View.VISIBLE);
                freeCameraView();
                initVideoData();
                playVideo();

            }
        }
    };

    /*录制 触摸事件*/
    private OnTouchListener mRecordOnTouchListener = new OnTouchListener() {

        // Drives a press-and-hold recording: ACTION_DOWN hides the record button and starts
        // recording, and ACTION_UP ends it. Returning true consumes the gesture, which keeps the
        // later ACTION_UP coming to this listener.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 33993, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            int action = event.getAction();
            mZoomTipView.setVisibility(View.GONE);
            if (action == MotionEvent.ACTION_DOWN) {
                mRecordView.setVisibility(View.GONE);//录制隐藏
                btnVideoCancel.setVisibility(View.GONE);
                btnVideoSend.setVisibility(View.GONE);
                circleAnimation.setVisibility(View.VISIBLE);// 开始动画
                // When the camera never opened, only the animation shows and no recorder is
                // started.
                if (isInitCameraFinished) {// 摄像头初始化成功才开始录制
                    // The callback passed here runs from the Timer task when the tick count
                    // reaches mRecordMaxTime, finishing the clip without a finger lift.
                    record(new OnRecordFinishListener() {

                        @Override
                        public void onRecordFinish() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33994, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            doRecordFinish();
                        }
                    });
                }
            } else if (action == MotionEvent.ACTION_UP) {// 手势抬起的时候
                // At 1500 ticks the Timer task has already called doRecordFinish, so this check
                // keeps a later lift from finishing the same clip a second time. Example: a lift
                // at tick 800 (8 s) finishes here, while a lift after tick 1500 does nothing.
                if (mTimeCount < mRecordMaxTime) {// 最大录制时间内释放手指，结束录制
                    doRecordFinish();
                }
            }
            return true;
        }

    };


    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. It inflates the layout into this view, looks up the child views,
     * opens the camera and wires the send and cancel buttons. A camera failure is only logged,
     * leaving isInitCameraFinished false.
     */
    public VideoRecordView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_recorder_view, this);

        mContext = context;
        mProgressBar = (VideoProcessView) findViewById(R.id.progressBar);
        // Progress is measured in ticks, so the bar fills at 1500, after 15 s.
        mProgressBar.setMax(mRecordMaxTime);
        mRecordView = (Button) findViewById(R.id.record);
        btnVideoSend = (Button) findViewById(R.id.btn_video_send);
        btnVideoCancel = (Button) findViewById(R.id.btn_video_cancel);
        circleAnimation = (LinearLayout) findViewById(R.id.layout_circle_animation);
        timeShortLayout = (FrameLayout) findViewById(R.id.layout_time_short);
        mRecordView.setOnTouchListener(mRecordOnTouchListener);
        mSurfaceFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mZoomTipView = (TextView) findViewById(R.id.zoomTip);
         /*播放camera*/
        try {
            mVideoSurfaceView = (SurfaceView) findViewById(R.id.video_surface);
            mSufaceHolder = mVideoSurfaceView.getHolder();
            mSufaceHolder.addCallback(this);
            mSufaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


            isInitCameraFinished = false;
            // The display size, read once here, is the bound onPrepared uses to scale the playback
            // surface.
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            mScreenHeight = wm.getDefaultDisplay().getHeight();//屏幕高
            mScreenWidth = wm.getDefaultDisplay().getWidth();//屏幕宽
            isFinishRecord = false;
            // Opens the camera now so the preview is live before the first press.
            if (!initCamera()) {
                SuningLog.i(TAG, "_fun#VideoRecordView:init camera failed");
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#VideoRecordView:Exception=" + e.getMessage());
        }

        //删除视频
        btnVideoCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33995, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cleared first so a press cannot start recording until initCamera reopens the
                // camera and sets it again.
                isInitCameraFinished = false;
                // mCamera is set to null by freeCameraResource, reached for example through stop
                // from the preview's destroy callback. While a camera is held, the click does
                // nothing.
                if (mCamera == null) {
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onBackRecord();
                    }
                    btnVideoSend.setVisibility(View.GONE);
                    btnVideoCancel.setVisibility(View.GONE);
                    mRecordView.setVisibility(View.VISIBLE);
                    // Reopens the camera and adds a new preview for the next recording. freeVideo
                    // then stops playback, hides the video surface and deletes the discarded file.
                    initCamera();
                    freeVideo();
                }
            }
        });

        //发送视频
        btnVideoSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33996, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Sending is allowed only after doRecordFinish has accepted a clip.
                if (isFinishRecord) {
                    sendVideoRecord();
                }
            }
        });


    }

    // 录制完成后,释放改文件
    private void freeVideo() {
        // Undoes playback after a cancel: drops the holder, stops and releases the player, hides
        // the surface and deletes the recorded file. An exception is logged and skips the
        // remaining steps.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mSufaceHolder != null) {
                mSufaceHolder = null;
            }
            // stop is called only while playing. release follows in either case, and mPlayer is
            // cleared so surfaceDestroyed and playVideo see no player.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mVideoSurfaceView.setVisibility(View.INVISIBLE);
            // mRecordFile is cleared only when the file existed; a missing file leaves the
            // reference in place.
            if (mRecordFile != null) {
                if (mRecordFile.exists()) {// 先删除，不论成功失败，直接赋值为null
                    mRecordFile.delete();
                    mRecordFile = null;
                }
            }
            SuningLog.i(TAG, "#fun=mRecordFile=" + mRecordFile);
        } catch (Exception Exception) {
            SuningLog.i(TAG, "#fun=initData Exception=" + Exception.getMessage());
        }

    }

    ///////////////////播放录制的视频/////////////////////

    // 初始化数据-播放视频
    private void initVideoData() {
        // Copies the path of the last recording into mPlayFilePath for playVideo. If mRecordFile
        // is null, the exception is logged and mPlayFilePath stays null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mPlayFilePath != null) {
                mPlayFilePath = null;
            }
            mPlayFilePath = mRecordFile.getAbsolutePath();
            SuningLog.i(TAG, "#fun=initData:get pathString=" + mPlayFilePath);
            if (!TextUtils.isEmpty(mPlayFilePath)) {
                File file = new File(mPlayFilePath);
                if (file.exists()) {
                }
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=initData:get path exception=" + e.getMessage());
        }
    }

    // 播放视频
    private void playVideo() {
        // Creates a fresh MediaPlayer on mPlayFilePath, shows it on the video surface and prepares
        // it asynchronously; playback starts in onPrepared. On any setup error the player is
        // released and mPlayer is left null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mPlayFilePath);
            SuningLog.i(TAG, "_fun#playVideo:pathString = " + mPlayFilePath);
            mPlayer.setOnPreparedListener(this);
            // freeVideo sets the holder to null after a cancel, so the holder is fetched again
            // from the same SurfaceView for the next playback.
            if (mSufaceHolder == null) {
                mSufaceHolder = mVideoSurfaceView.getHolder();
            }
            mPlayer.setDisplay(mSufaceHolder);
            // prepareAsync returns at once. onPrepared, the only listener set on this player,
            // starts playback.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            SuningLog.i(TAG, "_fun#playVideo:Exception = " + e.getMessage());
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        }
        SuningLog.i(TAG, "_fun#playVideo:finish");
    }


    /////////////////////////////////////////////////////

    /**
     * 初始化照相机
     */
    public boolean initCamera() {
        // Opens the default camera and attaches a new CameraPreviewView at the back of
        // mSurfaceFrameLayout. It returns true and sets isInitCameraFinished only when a camera
        // instance was obtained; an exception frees the camera and returns false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33968, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            SuningLog.i(TAG, "_fun#initCamera");
            // Any camera already held is released first, so the same view never holds two
            // instances.
            if (mCamera != null) {
                freeCameraResource();
            }
            // The zoom tip fades in each time the camera opens. The listener hides it and clears
            // the animation when the animation ends.
            mZoomTipView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim.video_double_click);
            mZoomTipView.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 33997, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mZoomTipView.clearAnimation();
                    mZoomTipView.setVisibility(View.GONE);
                }
            });
            int cameraId = CameraHelper.getDefaultCameraID();
            mCamera = CameraHelper.getCameraInstance(cameraId);
            mCameraView = new CameraPreviewView(getContext());
            // 1.3333334 is 4/3 as a float.
            mCameraView.setViewWHRatio(1.3333334F);
            mCameraView.setOpCamera(true);
            mCameraView.setCamera(mCamera, cameraId);

            // 其他设置
            CameraHelper.setCameraJpeg(mCamera, 100);

            // Only onPreviewDestoryed acts: it calls stop, which stops any recording and releases
            // the camera on a worker thread.
            mCameraView.addPreviewEventListener(new CameraPreviewView.PreviewEventListener() {
                @Override
                public void onPrePreviewStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33998, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.e(TAG, "_fun#initCamera: = 预览前");
                }

                @Override
                public void onPreviewStarted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33999, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.e(TAG, "_fun#initCamera: = 预览成功后");
                }

                @Override
                public void onPreviewFailed() {
                }

                @Override
                public void onAutoFocusComplete(boolean success) {
                }

                @Override
                public void onPreviewDestoryed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34000, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    stop();
                    SuningLog.e(TAG, "_fun#initCamera: = 预览失败");
                }
            });

            FrameLayout.LayoutParams cameraLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the preview behind the frame layout's other children, so views inflated
            // from the layout stay drawn on top of it.
            mSurfaceFrameLayout.addView(mCameraView, 0, cameraLayout);// 将预览view加入
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#initCamera:exception = " + e);
            freeCameraResource();
            return false;
        }
        // A null camera without an exception also returns false and leaves isInitCameraFinished
        // unset.
        if (mCamera == null) {
            return false;
        } else {
            isInitCameraFinished = true;
        }
        return true;
    }

    /**
     * 释放camera资源
     */
    public void freeCameraResource() {
        // Stops the preview and releases the camera, then asks handler to remove the preview view.
        // It does nothing when no camera is held, and logs rather than throws.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#freeCameraResource");
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;

                // The view is removed on the handler thread because this method also runs on
                // stop's worker thread.
                handler.sendEmptyMessage(MSG_RELEASE_CAMERA_VIEW);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#freeCameraResource occurred exception = " + e);
        }
    }

    /**
     * 重置摄像头view
     */
    public void freeCameraView() {
        // Marks the preview as no longer using the camera at once. After 200 ms it removes
        // mCameraView from the layout on the handler thread and clears the field.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCameraView != null) {
            mCameraView.setOpCamera(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34001, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mSurfaceFrameLayout.removeView(mCameraView);
                    mCameraView = null;
                }
            }, 200);
        }
    }

    /**
     * 准备视频记录
     */
    private boolean prepareVideoRecorder() {
        // Only checks that external storage is mounted; false makes startRecord skip recording
        // without creating a file.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33971, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!FilesUtils.isSDCardMounted()) {
            return false;
        }
        return true;
    }

    /**
     * 停止录制视频
     */
    private void stopRecorded() {
        // Ends a recording: resets the progress bar, cancels the tick timer, detaches the
        // recorder's error listener and preview, stops the recorder and always releases it. Called
        // from doRecordFinish and from stop's worker thread.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#stopRecorded");
        setProgress(0);
        mProgressBar.setRemove(false);// 重置进度条
        try {
            // 停止计时
            if (mTimer != null) {
                mTimer.cancel();
            }

            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such
            // as after a very short press. The catch logs it, and releaseRecord still runs.
            if (mMediaRecorder != null) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                // 停止录制
                mMediaRecorder.stop();
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#stopRecorded:exception = " + e);
        }
        // 释放资源
        releaseRecord();
    }

    /**
     * 释放资源
     */
    private void releaseRecord() {
        // Releases the recorder if one is present and always clears the field, so the next
        // initRecord starts from a new instance.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.release();
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#releaseRecord:exception = " + e);
            }
        }
        mMediaRecorder = null;
    }

    /**
     * 开始录制
     */
    private boolean startRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33974, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean mPrepareStatus = false;
        try {
            // True here means the card was mounted and initRecord prepared and started the
            // recorder; its failures reach the catch below.
            if (prepareVideoRecorder()) {
                createRecordDir();
                initRecord();
                mPrepareStatus = true;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#startRecord:exception = " + e);
        }
        return mPrepareStatus;
    }

    /**
     * 录制完成
     */
    private void doRecordFinish() {
        // Ends the current recording and picks its outcome from mTimeCount and mRecordFile: too
        // short, accepted or failed. It runs on the UI thread after a finger lift and on the Timer
        // thread at the time limit.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // 停止录制
            stopRecorded();
            SuningLog.i(TAG, "_fun#onRecordFinish");

            // With no listener the recorder is still stopped, but the file is neither deleted nor
            // played.
            if (mOnRecordListener == null) {
                SuningLog.w(TAG, "_fun#onRecordFinish:record listener is null!");
                return;
            } else if (mTimeCount < mRecordMinTime) {// 放弃录制
                SuningLog.w(TAG, "_fun#onRecordFinish:record time too short!");
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordTimeTooShort();
                }
                btnVideoCancel.setVisibility(View.GONE);
                btnVideoSend.setVisibility(View.GONE);
                timeShortLayout.setVisibility(View.VISIBLE);
                circleAnimation.setVisibility(View.GONE);
                mRecordView.setVisibility(View.VISIBLE);
                timeShortLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34002, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        timeShortLayout.setVisibility(View.GONE);
                    }
                }, 2000);
                // 删除文件
                if (mRecordFile != null) {
                    mRecordFile.delete();
                }
            } else if (mRecordFile != null && mRecordFile.exists()) {
                isFinishRecord = true;
                Message mMessage = new Message();
                mMessage.what = MSG_FINISHI_RECORD;
                handler.sendMessage(mMessage);
            } else {
                // Reached when the recorder left no file, for example when initRecord failed and
                // deleted it.
                SuningLog.w(TAG, "_fun#onRecordFinish:record file is not exist");
                if (mOnRecordListener != null) {
                    // 录制失败回调
                    mOnRecordListener.onRecordFailed();
                }
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#doRecordFinish:exception = " + e);
        }
    }

    /**
     * 发送视频
     */
    private void sendVideoRecord() {
        // Hands the accepted file to the listener. The file is not deleted here, so it stays on
        // disk for the caller.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.w(TAG, "_fun#onRecordFinish:record success");
        if (mOnRecordListener != null) {
            // 录制成功回调
            mOnRecordListener.onRecordSuccess(mRecordFile);
        }
    }


    /**
     * 设置监听器
     */
    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    /**
     * 初始化媒体录制器
     */
    private void initRecord() throws IOException {
        // Builds, prepares and starts a MediaRecorder that writes camera video and microphone
        // audio to mRecordFile. It needs createRecordDir to have set mRecordFile and initCamera to
        // have created mCameraView.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            // Fallback size used when no camera is held; otherwise the size comes from the
            // camera's supported video sizes.
            int[] mCameraSize = {320, 240};
            if (mCamera != null) {// 设置视频尺寸需要camera的支持
                mCameraSize = CameraHelper.getOptionsCameraSupportedVideoSizes(mCamera);
                mMediaRecorder.setCamera(mCamera);
                // The camera must be unlocked so the recorder can drive it during recording.
                mCamera.unlock();
            }
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setPreviewDisplay(mCameraView.getCameraPreviewHolder().getSurface());
            // MediaRecorder needs its sources set before setOutputFormat, and encoders, size and
            // bit rate after it; prepare and start must follow setOutputFile. Reordering these
            // calls makes the recorder throw.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(mCameraSize[0], mCameraSize[1]);
            // 512 * 1024 = 524288 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(512 * 1024);// 视频编码比特率
            // Only stores a rotation hint in the output file; the frames themselves are not
            // rotated.
            mMediaRecorder.setOrientationHint(90);//视频旋转90度
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // 15000 ms matches the 1500 ticks of 10 ms that record counts.
            mMediaRecorder.setMaxDuration(15000);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            // Errors are logged, the recorder and its file are dropped, and the error is rethrown
            // so startRecord reports failure.
            SuningLog.e(TAG, "_fun#initRecord:exception = " + e);
            releaseRecord();
            if (mRecordFile != null) {
                mRecordFile.delete();
            }
            throw new IOException(e.getMessage());
        }
    }

    /**
     * 创建录制目录
     */
    private void createRecordDir() {
        // Makes sure the cache video directory exists, then names a new output file from a random
        // UUID with hyphens removed (32 hex characters) plus ".mp4", so each press writes to a new
        // file.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33978, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        File fileDir = new File(FilesUtils.cacheVideoDirectory());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        mRecordFile = new File(FilesUtils.cacheVideoDirectory() + UUID.randomUUID().toString().replaceAll("-", "") + ".mp4");
        SuningLog.d(TAG, "_fun#createRecordDir:" + mRecordFile.getAbsolutePath());
    }

    /**
     * 开始录制
     */
    public void record(final OnRecordFinishListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 33979, new Class[]{OnRecordFinishListener.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#record:start record");
        // setRemove(true) here and setRemove(false) in stopRecorded bracket each recording.
        // setProgress posts a reset to 0 through handler.
        mProgressBar.setRemove(true);
        setProgress(0);// 重置进度条
        try {
            boolean isSuccess = startRecord();
            // onRecording is called whether or not the recorder started. On failure,
            // onRecordFailed follows and no timer is scheduled.
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecording();
            }
            SuningLog.i(TAG, "_fun#record:start record result = " + isSuccess);
            if (!isSuccess) {
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordFailed();
                }
                return;
            }
            // Counting restarts from 0 only after a successful start.
            mTimeCount = 0;// 时间计数器重置
            mTimer = new Timer();
            // The first tick runs immediately, then one every 10 ms on the Timer's own thread, so
            // each tick posts its progress to handler. Example: after 3 s mTimeCount is about 300,
            // and the bar is a fifth full (300/1500).
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34003, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mTimeCount++;
                    SuningLog.i(TAG, "_fun#record:schedule time = " + mTimeCount);
                    Message msg = new Message();
                    msg.what = MSG_REFRESH_PROGRESS;
                    msg.obj = mTimeCount;
                    handler.sendMessage(msg);

                    // Equality fires the finish callback once, at exactly 1500 ticks.
                    // doRecordFinish cancels this timer through stopRecorded, so no later tick
                    // runs.
                    if (mTimeCount == mRecordMaxTime && listener != null) {
                        listener.onRecordFinish();
                    }
                }
            }, 0, 10);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#record:exception = " + e);
        }
    }

    /**
     * 停止拍摄
     */
    public void stop() {
        // Runs stopRecorded and then freeCameraResource on a new thread, so the recorder is
        // stopped before its camera is released, without blocking the caller.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#stop");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33992, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                stopRecorded();
                freeCameraResource();
            }
        }).start();
    }

    /**
     * 设置进度
     */
    private void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 33981, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#setProgress = " + progress);
        // Posts the value to handler instead of setting the bar directly, so the bar is updated on
        // the handler thread whatever thread calls this.
        Message msg = new Message();
        msg.what = MSG_REFRESH_PROGRESS;
        msg.obj = progress;
        handler.sendMessage(msg);

    }

    /*播放视频*/
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 33982, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#onCompletion = " + mp);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 33983, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SuningLog.i(TAG, "_fun#onInfo = " + mp);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 33984, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        // mp is the player prepared by playVideo, kept in mPlayer so surfaceDestroyed and
        // freeVideo can release it.
        mPlayer = mp;
        SuningLog.i(TAG, "_fun#onPrepared = " + mp);

        int vWidth = mp.getVideoWidth();//获取视频宽度
        int vHeight = mp.getVideoHeight();//获取视频高度
        SuningLog.i(TAG, "_fun#onPrepared:onPrepared vWidth = " + vWidth + ",vHeight = " + vHeight);
        SuningLog.i(TAG, "_fun#onPrepared:onPreparedAfter vWidth = " + mScreenWidth + ",vHeight = " + mScreenHeight);
        try {
            // Scales only when the video is larger than the screen in either dimension; smaller
            // videos keep the surface's layout size.
            if (vWidth > mScreenWidth || vHeight > mScreenHeight) {
                //如果视频尺寸大于容器尺寸，计算出缩小比例
                float wRatio = (float) vWidth / (float) mScreenWidth;
                float hRatio = (float) vHeight / (float) mScreenHeight;

                // The larger ratio makes both sides fit. Example: a 1920 x 1080 video on a 1080 x
                // 1920 screen gives wRatio 1.78 and hRatio 0.56, so the ratio is 1.78 and the
                // surface becomes 1080 x 608 (607.5 rounded up).
                float ratio = Math.max(wRatio, hRatio);//选取缩小比例较大的，按照此比例缩放

                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);

                mVideoSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(vWidth, vHeight));//更改SurfaceView的布局尺寸
                SuningLog.i(TAG, "_fun#onPrepared:onPreparedAfter vWidth = " + vWidth + ",vHeight = " + vHeight);
            }

            mPlayer.start();
            // Looping makes the clip replay until freeVideo or surfaceDestroyed releases the
            // player.
            mPlayer.setLooping(true);
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#onPrepared:Exception=" + e.getMessage());
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 33985, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#onSeekComplete = " + mp);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (PatchProxy.proxy(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33986, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#onVideoSizeChanged = " + mp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 33987, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "#fun=surfaceCreated:srefaceCreated called");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33988, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#surfaceChanged = " + holder);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 33989, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Releases the player when the playback surface goes away and clears mPlayer, so a later
        // playVideo builds a new player.
        try {
            SuningLog.i(TAG, "#fun=surfaceDestroyed:surfaceDestroyed called");
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=surfaceDestroyed Exception=" + e.getMessage());
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        if (PatchProxy.proxy(new Object[]{mediaRecorder, new Integer(i), new Integer(i1)}, this, changeQuickRedirect, false, 33990, new Class[]{MediaRecorder.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Resets the failing recorder and ignores any exception from reset. mMediaRecorder keeps
        // its reference, so releaseRecord still releases it later.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 视频录制监听器
     */
    public interface OnRecordListener {
        // 开始录制
        void onRecording();

        // 录制成功
        void onRecordSuccess(File file);

        // 录制失败
        void onRecordFailed();

        // 录制时间过短
        void onRecordTimeTooShort();

        /**
         * Called by the cancel button when the user discards the played-back clip.
         */
        void onBackRecord();
    }

    /**
     * 录制完成监听器
     */
    public interface OnRecordFinishListener {
        /**
         * Called on the Timer thread when recording reaches mRecordMaxTime ticks.
         */
        void onRecordFinish();
    }

}
