/*
 * Records camera video and microphone audio into a sink opened on a URL, driving one sink, an
 * audio track, a video track and a camera view from a single HandlerThread. Most public methods
 * package a request as a Message with an internal code (4097 start, 4098 stop, 4108 quit,
 * 4118–4123 overlays and filters) and post it, and PublisherHandler dispatches each code to a
 * handle* method on the worker. Events from the sink, tracks, renderer and camera arrive through
 * IEvent callbacks. They are either posted to the worker or forwarded straight to the user
 * callback as Bundles keyed by EVENT_TAG and EVENT_ARG1/EVENT_ARG2. mPublishState tracks the
 * lifecycle: 0 before init or after release, 1 initialized, 2 opening, 3 publishing, 4 start
 * failed, 5 stopped. init must come first, because messages sent without a handler are dropped,
 * and release blocks until the worker has torn everything down.
 */
package com.prirara.live;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceView;

import com.prirara.camera.ICameraView;
import com.prirara.media.AMediaSink;
import com.prirara.media.MediaAudioTrack;
import com.prirara.media.MediaMp4Sink;
import com.prirara.media.MediaVideoTrack;
import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Mp4Coder {
    private static final String TAG = "Mp4Coder";
    public static final String EVENT_TAG = "event";
    public static final String EVENT_STATISTICS = "info";
    public static final String EVENT_ARG1 = "arg1";
    public static final String EVENT_ARG2 = "arg2";
    /**
     * Codes from 512 up are the event values delivered to the user under EVENT_TAG;
     * EVENT_INIT_PUBLISH_RESULT and EVENT_SWITCH_CAMERA_RESULT also serve as worker message codes
     * in PublisherHandler.
     */
    public static final int EVENT_INIT_PUBLISH_RESULT = 512;
    public static final int EVENT_START_PUBLISH_RESULT = 513;
    public static final int EVENT_PUBLISH_ERROR = 514;
    public static final int EVENT_STOP_PUBLISH_RESULT = 515;
    public static final int EVENT_ADD_VIDEO_FILTER_RESULT = 516;
    public static final int EVENT_REMOVE_VIDEO_FILTER_RESULT = 517;
    public static final int EVENT_SWITCH_CAMERA_RESULT = 518;
    public static final int EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = 519;
    public static final int EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = 520;
    public static final int EVENT_TURN_LIGHT_RESULT = 521;
    public static final int EVENT_PAUSE_SURFACE_VIEW_RESULT = 522;
    public static final int EVENT_RESUME_SURFACE_VIEW_RESULT = 523;
    public static final int EVENT_VIDEO_ENCODER_CONFIG_UPDATE = 524;
    public static final int EVENT_STREAMINFO_UPDAATE = 525;
    public static final int EVENT_RECEIVED_MEDIADATA = 526;
    public static final int EVENT_RECONNECT_SERVER = 527;
    public static final int EVENT_RESOURCE_RELEASE = 528;
    public static final int EVENT_UPDATE_URL = 529;
    public static final int EVENT_REPORT_STATISTIC = 530;
    public static final int EVENT_INITIALIZATION_FINISHED = 531;//initialization finished
    public static final int EVENT_FACE_DETECT_INIT_FINISHED = 532;
    public static final int EVENT_CAMERA_FOCUS_COORDINATE = 534;//相机聚焦坐标采样
    public static final int EVENT_MIRROR_RESULT = 535;//Mirror result
    public static final int EVENT_ADD_IMAGE = 536;//Add WaterMark Image
    public static final int EVENT_REMOVE_IMAGE = 537;//remove a added image;
    public static final int EVENT_UPDATE_IMAGE = 538;
    public static final int EVENT_UPDATE_FILTER = 539;
    public static final int EVENT_CAMERA_ERROR = 541;
    public static final int EVENT_CALLBACK_MEDIADATA = 542;
    public static final int EVENT_CALLBACK_TIMESTAMP = 543;
    public static final int PUBLISH_DISCONNECT = 0;
    public static final int PUBLISH_RECONNECT_SUCCESS = 1;
    
    public static final int HORIZONTAL_SCREEN_PUB_MODE = 0;
    public static final int VERTICAL_SCREEN_PUB_MODE = 1;
    
    /**
     * 0x200 is 512, the value of EVENT_INIT_PUBLISH_RESULT, and 0x2c8 is 712; every event code
     * declared above falls between them.
     */
    private static final int EVENT_PUBLISH_BASE = 0x200;
    public static final int EVENT_PUBLSIH_MAX = 0x2c8;
    
    private Context mContext = null;
    private AMediaSink mSink;
    private MediaAudioTrack mAudio;
    private MediaVideoTrack mVideo;
    private boolean mHasAudio = true;
    /**
     * Set when a camera switch is issued and cleared only when the camera reports the switch done
     * (camera event 5, then message EVENT_SWITCH_CAMERA_RESULT), so switch requests in between are
     * ignored.
     */
    private boolean mIsCameraSwitching = false;
    
    /**
     * Capture size from init; it is also passed to mSink.open and mVideo.start and decides the
     * bitrate tier in CameraEventCallback.
     */
    private int mWidth;
    private int mHeight;
    private int mUserSetEncodeWidth;
    private int mUserSetEncodeHeight;
    private int mVideoEncoderConfigIndex = 0;
    /**
     * Set to the uptime at which a publish starts its video track.
     */
    private long mLastVideoEncoderConfigUpdateTime = 0;
    private float mAccumulateRate = 0;
    private int mNetworkUpdateCount = 0;
    /**
     * -1 before any publish, 0 while the sink is open, 1 while a reconnect is pending; the
     * reconnect timer ends its chain when it finds 0.
     */
    private int mChannelState = -1;
    private String mPublishUrl;
    /**
     * Attempt count at the moment of the last successful reconnect.
     */
    private int mReconnCountDuraingAReconn;
    /**
     * Counts every reOpen call made while publishing, successful or not; reset only by init.
     */
    private int mReconnCountDuringAPublish;
    private int mPublishState = 0;
    /**
     * Keeps EVENT_UPDATE_URL to one notice per outage; cleared by init and by a successful
     * reconnect.
     */
    private boolean mUpdatedUrl;
    /**
     * 0, 1 or 2; picks the bitrate within a resolution tier when the camera reports event 8, so it
     * must be set before then to take effect.
     */
    private int mVideoMode = 1;
    /**
     * Read by init when configuring the video track; a finished camera switch overwrites it.
     */
    private int mCameraType = 0;
    private IEvent mPublisherCallback;// message callback
    /**
     * True from the first write error until the reconnect chain ends; while true, further write
     * errors schedule nothing.
     */
    private boolean mReconnectedTimerIsWorking = false;
    /**
     * Failed reopen attempts in the current chain; once it exceeds 5 the publish is stopped.
     */
    private int mReconnCount = 0;
    private int mPubMode = HORIZONTAL_SCREEN_PUB_MODE;
    
    /**
     * Set by getMaxZoom; handleZoom reads it to choose camera zoom or texture zoom.
     */
    private boolean isZoomSupported = false;

    /**
     * release waits on this; handleQuit signals it from the worker thread.
     */
    private Condition mExitCondition = new Condition();
    /**
     * The single worker thread; every handle* method reached through PublisherHandler runs here,
     * one message at a time in posting order.
     */
    private HandlerThread mThread = new HandlerThread("Mp4Coder");
    private ICameraView mCameraGLSurfaceView = null;
    private PublisherHandler mPublisherHandler = null;
    private boolean mLightState;//light state
    private int mRotation;// vedio rotation
    /**
     * Runs reconnect delays; its tasks post message 4112 to the worker. Cancelled and set to null
     * in handleQuit.
     */
    private Timer mTimer;
    public Mp4Coder() {
    	mContext = null;
    	mLightState = false;
    	mPublishState = 0;
    	mTimer = new Timer();
    	mIsCameraSwitching = false;
    	
    }
    
    /**
     * Only init reads this, when it sets up the video track, so a call after init has no effect
     * until the next init.
     */
    public void setCameraType(int type) {
        mCameraType = type;
    }
    
    /** @hide */
    public int init(Context context, int w, int h, int pubMode, IEvent eventCallback) {
        // check the input parameters
        if (w <= 0 || h <= 0 || eventCallback == null) {
            // A non-positive size or a missing callback is rejected with -1; the context itself is
            // not checked.
            Log.e(TAG, "LivePublisher1||init|invalid parameters");
            return -1;
        }
        
        // check the state
        if (mPublishState != 0) {
            // Only state 0 may init, so a call while initialized, publishing or stopped returns
            // -5.
            Log.e(TAG, "Publisher||init|wrong state, mPublishState = " + mPublishState);
            return -5;
        }
        
        // set the member variable
        mContext = context;
        // The worker thread and its handler are created before the sink and tracks below, so
        // events those objects raise already find a handler to post to.
        mPublisherCallback = eventCallback;
        
        // start the worker thread
        mThread.start();
        // associate with handler, in order to receive events
        mPublisherHandler = new PublisherHandler(mThread.getLooper());
        
        // merge parameters from the user
        mWidth = w;
        mHeight = h;
        mPubMode = pubMode;
        // //////////////////////////////////////
        // step1#create the sink
        // //////////////////////////////////////
        mContext = context;
        // Three separate PublisherMediaEventHandler instances observe the sink, the audio track
        // and the video track; the class keeps no state, so all three behave alike.
        mSink = new MediaMp4Sink();
        
        // register the callback
        ((MediaMp4Sink) mSink).setEventCallBack(new PublisherMediaEventHandler());
        
        // //////////////////////////////////////
        // step2#create the audioTrack
        // //////////////////////////////////////
        mAudio = new MediaAudioTrack(mContext, null);
        // The audio track is given a bitrate of 20000 before its init.
        mAudio.setBitrate(20000);
        // add the entity as the observer
        mAudio.setAudioCallBack(new PublisherMediaEventHandler());
        mAudio.init(null, null);
        
        // //////////////////////////////////////
        // step3#create the videoTrack
        // //////////////////////////////////////
        mVideo = new MediaVideoTrack(mContext, null, w, h);
        mVideo.setBaseInfo(false);
        // mCameraType and pubMode go to the video track here; CameraEventCallback receives camera
        // events and RenderEvent receives renderer events.
        mVideo.init(mCameraType, new CameraEventCallback(), new RenderEvent(), pubMode);
        // The camera view exists only after mVideo.init, so it is fetched here; camera switches,
        // overlays, mirroring and filters all go through it.
        mCameraGLSurfaceView = mVideo.getCameraView();
        // add the entity as the observer
        mVideo.setVideoCallBack(new PublisherMediaEventHandler());
        // State 1 lets a start request through; reconnect bookkeeping begins at zero.
        mPublishState = 1;
        mUpdatedUrl = false;
        mReconnCountDuraingAReconn = 0;
        // statistics
        mReconnCountDuringAPublish = 0;
        Log.e(TAG, "LivePublisher1||init|succeed, width = " + mWidth + " mHeight = " + mHeight
                + " mPublisherCallback = " + mPublisherCallback);
        return 0;
    }
    
    /** @hide */
    public void release() {
        // Without a worker handler there is nothing to wait for. Otherwise the caller blocks until
        // the worker thread has handled message 4108 and signalled mExitCondition in handleQuit.
        if (mPublisherHandler == null) {
            return;
        }
        sendQuitNotifyTheadExit();
        //wait until the thread has finished its job
        mExitCondition.waitX();
        Log.d(TAG, "LivePublisher1||release|was invoked");
    }
    
    /** @hide */
    public int setVideoMode(int videoMode) {
        // check the parameters
        if (videoMode != 0
                && videoMode != 1
                && videoMode != 2) {
            // An out-of-range mode is logged and ignored; the method returns 0 either way.
            Log.e(TAG, "LivePublisher1||setVideoMode|invalid parameters");
            return 0;
        }
        
        mVideoMode = videoMode;
        Log.d(TAG, "LivePublisher1||setVideoMode|succeed, video mode = " + mVideoMode);
        return 0;
    }
    
    /**
     * Forwards the Bundle that PublisherHandler builds for message EVENT_INIT_PUBLISH_RESULT,
     * which camera event 7 posts with its own arg1.
     */
    private int handleInitResult(Bundle message) {
        notifyPublisherEvent2User(message);
        return 0;
    }
    
    /** @hide */
    public int handlePauseSurfaceView() {
        // Returns -1 before init or after release, when mCameraGLSurfaceView is null; otherwise 0.
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
        return 0;
    }
    
    /** @hide */
    public int handleResumeSurfaceView() {
        // Same check as handlePauseSurfaceView: -1 without a camera view, else 0.
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        return 0;
    }
    
    /** @hide */
    public int startRecord(String url, int w) {
        // Posts message 4097 for the worker. w travels as arg1, which handlePublishStartRequest
        // passes to mSink.open as its fourth argument and to mVideo.setRotation. The real result
        // arrives later as EVENT_START_PUBLISH_RESULT, so the 0 returned here only means the call
        // was made.
        Message msg = Message.obtain();
        msg.what = 4097;
        msg.obj = url;
        msg.arg1 = w;
        sendMessage(msg);
        return 0;
    }
    
    /**
     * Opens the sink, then starts audio, then video, since both tracks are handed the open sink.
     * Any failure sets state 4 and reports an error code, which leaves a later start request
     * allowed.
     */
    private int handlePublishStartRequest(Message message) {
        
        // get the url
        String url = (String) message.obj;
        
        // States 1, 4 and 5 may start; state 0 (no init), 2 (opening), 3 (already publishing) and
        // an empty url all report -4.
        if ("".equals(url) || 0 == mPublishState || 2 == mPublishState || 3 == mPublishState) {
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -4);
            return 0;
        }
        
        // open the url
        int ret;
        mPublishUrl = url;
        // State 2 holds only for the duration of this request, which ends in 3 on success or 4 on
        // failure.
        mPublishState = 2;
        ret = mSink.open(mPublishUrl, mWidth, mHeight, message.arg1, true, true);
        // An open failure passes the sink's own code to the user; nothing else has started yet, so
        // nothing is undone.
        if (ret != 0) {
            // notify the user
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, ret);
            mPublishState = 4;
            return -3;
        }
        
        // set the state
        mChannelState = 0;
        
        // set the data source and start the audioTrack
        ret = mAudio.start(44100,
                2,
                16,
                mSink,
                true
                );
        // Audio failure reports -24 and closes the sink opened above.
        if (ret != 0) {
        	notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -24);
            mPublishState = 4;
            mSink.close();
            return -3;
        }
        
        // get the current time
        mLastVideoEncoderConfigUpdateTime = SystemClock.uptimeMillis();
        
        // start the videoTrcak
        mVideo.setRotation(message.arg1);
        ret = mVideo.start(mPublishUrl, mWidth, mHeight, false, mSink);
        // Video failure reports -25 and undoes both earlier steps: audio is stopped and released,
        // and the sink closed.
        if (ret != 0) {
            // stop the audiotrack
            mAudio.stop();
            mAudio.release();
            
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -25);
            mPublishState = 4;
            mSink.close();
            return -3;
        }
        
        // notify the user
        notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, 0);
        
        // set the flag
        mPublishState = 3;
        
        Log.d(TAG, "LivePublisher1||startPublish| start publish success");
        return 0;
    }
    
    /** @hide */
    public int stopRecord() {
        // send message
        sendMessage(4098);
        // The stop runs later on the worker, which reports EVENT_STOP_PUBLISH_RESULT with 0; this
        // log only records that it was posted.
        Log.d(TAG, "LivePublisher1||stopPublish|invoked");
        return 0;
    }
    
    /**
     * Stops audio, video and sink in that order, then sets state 5. Unlike handleStop it reports a
     * stop result and leaves the reconnect flag for a pending timer to clear.
     */
    private void handlePublishStopRequest() {
        // Already stopped: nothing is done and no second result event is sent.
        if (mPublishState == 5) {
            return;
        }
        if (mAudio != null) {
            mAudio.stop();
        }
        
        if (mVideo != null) {
            mVideo.stop();
        }
        if (mSink != null) {
            mSink.close();
        }
        
        mPublishState = 5;
        
        notifyPublisherEvent2User(EVENT_STOP_PUBLISH_RESULT, 0);
        
        Log.d(TAG, "LivePublisher1||startPublish| stop publish safely");
    }
    
    /**
     * Valid only between init and release, since mVideo is null outside that span.
     */
    public SurfaceView getSurfaceView() {
        return mVideo.getSurfaceView();
    }

    /** @hide */
    private int handleTurnLight(Message message) {
        // message.obj is the Boolean boxed by turnLight; the flash is switched, the state recorded
        // and success reported as 0.
        if (mVideo != null) {
            mVideo.switchFlash((Boolean) message.obj);
        }
        mLightState = (Boolean) message.obj;
        notifyPublisherEvent2User(EVENT_TURN_LIGHT_RESULT, 0);
        return 0;
    }

    /** @hide */
    public int switchCamera(int type) {
        // Only 0 and 1 are accepted. The switch runs on the calling thread, not the worker: the
        // message is built but handed straight to handleSwitchCameraRequset.
        if (type != 1 && type != 0) {
            return -1;
        }
        Message message = Message.obtain();
        message.what = 4101;
        message.arg1 = type;
        handleSwitchCameraRequset(message);
        return 0;
    }
    
    private int handleSwitchCameraRequset(Message message) {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        // A switch already in flight makes this a no-op that still returns 0.
        if (mIsCameraSwitching) {
            return 0;
        }
        
        mIsCameraSwitching = true;
        // Control code 0 on the camera view starts the switch; completion comes back as camera
        // event 5.
        mCameraGLSurfaceView.control(0, null);
        return 0;
    }
    
    private int eventHandleSwitchCamera(Message message) {
        // Reached through message EVENT_SWITCH_CAMERA_RESULT, which CameraEventCallback posts for
        // camera event 5 with arg1 and arg2 left at 0, so mCameraType becomes 0 and the reported
        // result is 0.
        mIsCameraSwitching = false;
        mCameraType = message.arg2;
        notifyPublisherEvent2User(EVENT_SWITCH_CAMERA_RESULT, message.arg1);
        return 0;
    }
    
    public void setMicrophoneMute(boolean mute) {
    	// Encoded as arg1 1 for mute and 0 for unmute, posted as 4113.
    	sendMessage(4113, mute ? 1 : 0);
    }
    
    private void handleMicrophoneMute(Message message) {
        mAudio.setMicrophoneMute(message.arg1 == 1);
    }
    
    /**
     * Runs on the worker for message 4115 with the text taken from msg.obj; it is sent under the
     * key "statistics".
     */
    private void handleStatistics(String msg) {
        if (mPublisherCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, EVENT_REPORT_STATISTIC);
            bundle.putString("statistics", msg);
            mPublisherCallback.onEvent(bundle);
        }
    }
    
    /**
     * Reached through 4116, which CameraEventCallback posts after it has picked the bitrate for
     * camera event 8.
     */
    private void handleInitializationFinished() {
        if (mPublisherCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, EVENT_INITIALIZATION_FINISHED);
            mPublisherCallback.onEvent(bundle);
        }
    }
    
    private int handlePlayAudioToLiveStream(Message message) {
        // playing audio into the stream is not implemented; always reports failure
        if (mPublishState != 3) {
            // Outside the publishing state the result carries -5 instead of -1.
            notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -5);
            return -1;
        }
        
        if (message.arg1 == 0) {
            AssetFileDescriptor[] afds = (AssetFileDescriptor[]) message.obj;
        } else {
            String[] url = (String[]) message.obj;
        }
        notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
        
        return -1;
    }
    
    private int handleStopPlayAudioToLiveStream(Message message) {
        // not implemented; always reports failure
        if (message.arg1 == 0) {
            AssetFileDescriptor[] afds = (AssetFileDescriptor[]) message.obj;
        } else {
            String[] url = (String[]) message.obj;
        }
        notifyPublisherEvent2User(EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
        return -1;
    }
    
    /**
     * The task runs on the Timer's own thread, so it only posts msgType to the worker, and posts
     * nothing once mPublishState is 0 after handleQuit. Returns -1 when the timer is gone.
     */
    private int setTimer(final int msgType, final int delay) {
        if (mTimer == null) {
            return -1;
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = msgType;
                if (mPublishState != 0) {
                    mPublisherHandler.sendMessage(msg);
                }
            }
        };
        // Each call schedules a single run after delay milliseconds; the reconnect chain
        // reschedules after every failed attempt.
        mTimer.schedule(task, delay);
        return 0;
    }
    
    private int clearTimer() {
        if (mTimer == null) {
            return -1;
        }
        // A cancelled Timer accepts no new tasks, and handleQuit nulls mTimer right after, so
        // later setTimer calls return -1.
        mTimer.cancel();
        return 0;
    }
    
    /**
     * Starts a reconnect chain: marks the channel as reconnecting and schedules the first reopen
     * attempt, message 4112, 6000 ms later. Audio and video write errors both lead here, and the
     * flag lets only the first of them start a chain.
     */
    private int handleRtmpReconnect(Message message) {
        if (mReconnectedTimerIsWorking) {
            Log.e(TAG,
                    "LivePublisher1||handleRtmpReconnect|the time is working now, please wait ......");
            return 0;
        }
        
        mChannelState = 1;
        
        setTimer(4112, 6000);
        mReconnectedTimerIsWorking = true;
        Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect");
        return 0;
    }
    
    /**
     * Each firing makes one reopen attempt. Example with every reopen failing, counting only the
     * 6000 ms delays: firings at 6, 12, 18, 24, 30 and 36 s try reopening with counts 0 to 5 and
     * leave the count at 6; the firing at 42 s finds 6 > 5, reports -22 and stops. That is six
     * attempts in all.
     */
    private int handleRtmpReconnectTimer(Message message) {
        int ret;
        String url;
        
        // A start request in the meantime sets the channel back to 0, and a stop sets state 5.
        // The chain then ends here without reopening and clears its flag and counter.
        if (mChannelState == 0 || mPublishState == 5) {
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            Log.e(TAG,
                    "LivePublisher1||handleRtmpReconnectTimer|mChannelState == RtmpChannelState.OPEN");
            return 0;
        }
        
        // The user hears of every firing, with the current attempt count as arg1, before the limit
        // is checked.
        Bundle message2User = new Bundle();
        message2User.putInt(EVENT_TAG, EVENT_RECONNECT_SERVER);
        message2User.putInt(EVENT_ARG1, mReconnCount);
        message2User.putInt(EVENT_ARG2, 0);
        notifyPublisherEvent2User(message2User);
        
        if (mReconnCount > 5) {
            notifyPublisherEvent2User(EVENT_PUBLISH_ERROR, -22);
            // handleStop sets state 5 and resets the flag and counter, so the next publish starts
            // a fresh chain.
            handleStop();
            Log.e(TAG,
                    "LivePublisher1||handleRtmpReconnectTimer|mReconnCount > PublishConfig.RTMP_RECONNECT_COUNT_MAX");
            return -22;
        }
        
        url = mPublishUrl;
        
        // The sink is given the stored publish URL again before reOpen.
        mSink.setUrl(url);
        ret = mSink.reOpen();
        mReconnCountDuringAPublish++;
        // A failed reopen keeps the chain alive by scheduling the next firing.
        if (ret != 0) {
            mChannelState = 1;
            setTimer(4112, 6000);
            mReconnCount++;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), ret = " + ret
            		+ " mReconnCount = " + mReconnCount);
        } else {
            // reconnect success
            mReconnCountDuraingAReconn = mReconnCount;
            // Success also clears mUpdatedUrl so the next outage sends EVENT_UPDATE_URL again.
            mChannelState = 0;
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            mUpdatedUrl = false;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect succeed");
        }
        return 0;
    }

    /**
     * Posts 4108; handleQuit does the teardown on the worker.
     */
    private int sendQuitNotifyTheadExit() {
        sendMessage(4108);
        
        return 0;
    }
    
    /**
     * Teardown on the worker for message 4108. The camera view, audio track, video track and sink
     * are released before mPublishState returns to 0 and mExitCondition is signalled, so release
     * returns only after they are gone.
     */
    private int handleQuit() {
        // In state 0 nothing is torn down, but the waiter in release is still woken.
        if (mPublishState == 0) {
            mExitCondition.notifyX();
            return 0;
        }
        
        Looper looper = Looper.myLooper();
        if (looper != null) {
            // Quitting the looper stops dispatch once this message returns; the rest of this
            // method still runs on the worker, and messages still queued are not handled.
            looper.quit();
        }
        
        mCameraGLSurfaceView.onDestroy();

        if (mAudio != null) {
            mAudio.release();
            mAudio = null;
        }
        
        if (mVideo != null) {
            mVideo.release();
            mVideo = null;
        }
        if (null != mSink) {
            mSink.close();
            mSink = null;
        }
        
        mCameraGLSurfaceView = null;
        // With the handler gone, every sendMessage overload drops its message, and a second
        // release returns at once.
        mPublisherHandler = null;
        clearTimer();
        mTimer = null;
        // State 0 also makes a timer task that still runs skip its post.
        mPublishState = 0;
        
        mThread.quit();
        
        Log.e(TAG, "LivePublisher1||handleQuit| release safely");
        mExitCondition.notifyX();
        
        return 0;
    }
    
    /**
     * Runs on the caller's thread: the worker for handler paths, the event source's own thread for
     * callbacks that forward directly. Without a user callback the event is dropped.
     */
    private int notifyPublisherEvent2User(Bundle message) {
        // validate
        if (mPublisherCallback == null) {
            return 0;
        }
        
        mPublisherCallback.onEvent(message);
        
        return 0;
    }
    
    /**
     * Builds a Bundle with EVENT_TAG set to event and EVENT_ARG1 set to arg1; no EVENT_ARG2 is
     * added.
     */
    private int notifyPublisherEvent2User(int event, int arg1) {
        Bundle message2User;
        
        // validate
        if (mPublisherCallback == null) {
            return 0;
        }
        
        // construct the message
        message2User = new Bundle();
        message2User.putInt(EVENT_TAG, event);
        message2User.putInt(EVENT_ARG1, arg1);
        
        mPublisherCallback.onEvent(message2User);
        
        return 0;
    }
    
    /**
     * Sends EVENT_UPDATE_URL with arg1 0 at most once until a successful reconnect or init clears
     * mUpdatedUrl. If there is no callback the flag stays false, so the notice is not counted as
     * sent.
     */
    private int notifyPublisher2UpdateUrl(int event) {
        if (mUpdatedUrl) {
            return 0;
        }
        
        Bundle message2User;
        if (null != mPublisherCallback) {
            // construct the message
            message2User = new Bundle();
            message2User.putInt(EVENT_TAG, event);
            message2User.putInt(EVENT_ARG1, 0);
            mPublisherCallback.onEvent(message2User);
            mUpdatedUrl = true;
        }
        
        return 0;
    }
    
    /**
     * Called from the media event thread with a null message; posting 4109 moves the handling onto
     * the worker, where the reconnect state is kept.
     */
    int handleAudioStreamWriteError(Message message) {
        sendMessage(4109);
        return 0;
    }
    
    /**
     * Same as the audio path, with message 4110.
     */
    int handleVideoStreamWriteError(Message message) {
        sendMessage(4110);
        return 0;
    }
    
    /**
     * Applies the rotation that PublisherOrientationListener computes and posts as 4117; ignored
     * once mVideo is released.
     */
    private void onSetRotation(int rotation) {
        if (mVideo != null) {
            mVideo.setRotation(rotation);
        }
    }
    
    /**
     * Used when reconnecting gives up. It stops tracks and sink like handlePublishStopRequest and
     * ends the reconnect chain, but sends no stop result; the user has already received
     * EVENT_PUBLISH_ERROR with -22 from the caller.
     */
    private int handleStop() {
        if (mPublishState == 5) {
            return 0;
        }
        
        if (mAudio != null) {
            mAudio.stop();
        }
        
        if (mVideo != null) {
            mVideo.stop();
        }
        
        if (mSink != null) {
            mSink.close();
        }
        
        mPublishState = 5;
        mReconnectedTimerIsWorking = false;
        mReconnCount = 0;
        
        Log.d(TAG, "LivePublisher1||handleStop| stop publish safely");
        return 0;
    }
    
    /**
     * Write errors after a stop are ignored; otherwise they start a reconnect chain or fall into
     * the one already running.
     */
    private int handleAudioWriteError(Message message) {
        if (mPublishState == 5) {
            return 0;
        }
        
        handleRtmpReconnect(message);
        
        return 0;
    }
    
    /**
     * Mirrors handleAudioWriteError for video write errors.
     */
    private int handleVideoWriteError(Message message) {
        if (mPublishState == 5) {
            return 0;
        }
        
        handleRtmpReconnect(message);
        
        return 0;
    }
    
    /**
     * All three overloads drop the message when there is no handler, before init and after
     * release, while their callers still return success.
     */
    private void sendMessage(int msgid) {
        if (mPublisherHandler != null) {
            mPublisherHandler.sendEmptyMessage(msgid);
        }
    }
    
    private void sendMessage(int msgid, int arg1) {
        // get a new message from the pool
        if (mPublisherHandler != null) {
            Message msg = Message.obtain();
            msg.what = msgid;
            msg.arg1 = arg1;
            
            mPublisherHandler.sendMessage(msg);
        }
        
    }

    private void sendMessage(Message msg) {
        if (mPublisherHandler != null) {
            mPublisherHandler.sendMessage(msg);
        }
    }
    
    /**
     * Dispatches each worker message code to its handler; unknown codes are logged and ignored.
     */
    class PublisherHandler extends Handler {
        private PublisherHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle message2User = new Bundle();
            switch (msg.what) {
                case EVENT_INIT_PUBLISH_RESULT:
                    message2User.putInt(EVENT_TAG, msg.what);
                    message2User.putInt(EVENT_ARG1, msg.arg1);
                    handleInitResult(message2User);
                    break;
                case EVENT_VIDEO_ENCODER_CONFIG_UPDATE:
                // 257 and 258 come from media events 6 and 7 and reach the user as events with
                // only EVENT_TAG set.
                case 257:
                case 258:
                    message2User.putInt(EVENT_TAG, msg.what);
                    notifyPublisherEvent2User(message2User);
                    break;
                case 4097:
                    handlePublishStartRequest(msg);
                    break;
                case 4098:
                    handlePublishStopRequest();
                    break;
                case 4101:
                    handleSwitchCameraRequset(msg);
                    break;
                case EVENT_SWITCH_CAMERA_RESULT:
                    eventHandleSwitchCamera(msg);
                    break;
                case 4103:
                    handlePlayAudioToLiveStream(msg);
                    break;
                case 4104:
                    handleStopPlayAudioToLiveStream(msg);
                    break;
                case 4105:
                    handleTurnLight(msg);
                    break;
                case 4106:
                    handlePauseSurfaceView();
                    break;
                case 4107:
                    handleResumeSurfaceView();
                    break;
                case 4108:
                    handleQuit();
                    break;
                case 4113:
                    handleMicrophoneMute(msg);
                    break;
                // A write error first asks the user for a URL update, once per outage, and then
                // starts or joins the reconnect chain.
                case 4109:
                    notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleAudioWriteError(msg);
                    break;
                case 4110:
                    notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleVideoWriteError(msg);
                    break;
                case 4112:
                    handleRtmpReconnectTimer(msg);
                    break;
                case 4115:
                    // notify callback
                    handleStatistics((String) msg.obj);
                    break;
                case 4116:
                    handleInitializationFinished();
                    break;
                case 4117:
                    onSetRotation(msg.arg1);
                    break;
                case 4118:
                    onAddImageTosurface(msg);
                    break;
                case 4119:
                    onRemoveImage(msg);
                    break;
                case 4120:
                    onUpdateImageByBitmap(msg);
                    break;
                case 4121:
                    onUpdateImageByUrl(msg);
                    break;
                case 4122:
                    onUpdateMirror(msg);
                    break;
                case 4123:
                    onUpdatePluFilter(msg);
                    break;
                default:
                    Log.e(TAG, "LivePublisher1||PublisherHandler handleMessage|unknown message");
                    break;
            }
        }
        
    }
    
    /**
     * 视频编码，音频写数据失败回调
     */
    class PublisherMediaEventHandler implements IEvent {
        @Override
        public void onEvent(Bundle info) {
            Message msg;
            // Only events 2 and 4 (write errors) and 6 and 7 are posted to the worker. Event 12 is
            // relabelled EVENT_CALLBACK_TIMESTAMP inside the incoming Bundle itself and handed to
            // the user on the calling thread; other events are ignored.
            int event = info.getInt("event");
            switch (event) {
                case 2:
                    handleAudioStreamWriteError(null);
                    break;
                case 4:
                    handleVideoStreamWriteError(null);
                    break;
                case 6:
                    msg = Message.obtain();
                    msg.what = 257;
                    sendMessage(msg);
                    break;
                case 7:
                    msg = Message.obtain();
                    msg.what = 258;
                    sendMessage(msg);
                    break;
                case 12:
                    info.putInt("event", EVENT_CALLBACK_TIMESTAMP);
                    notifyPublisherEvent2User(info);
                    break;
                default:
                    break;
            }
        }
        
    }
    
    /**
     * Maps renderer events 301–307 to user events, carrying the renderer's arg1 as the result
     * where one is read. All forwarding happens on the renderer's thread, not the worker.
     */
    private class RenderEvent implements IEvent {

        @Override
        public void onEvent(Bundle message) {
            // A null Bundle is ignored.
            if (message == null)
                return;
            int event = message.getInt("event");
            switch (event) {
                case 301:
                    Bundle message2User = new Bundle();
                    message2User.putInt(EVENT_TAG, EVENT_FACE_DETECT_INIT_FINISHED);
                    notifyPublisherEvent2User(message2User);
                    break;
                case 302:
                    int from = message.getInt("arg1");
                    notifyPublisherEvent2User(EVENT_MIRROR_RESULT,from);
                    break;
                case 303:
                   from = message.getInt("arg1");
                   notifyPublisherEvent2User(EVENT_UPDATE_IMAGE, from);
                   break;
                case 304:
                    from = message.getInt("arg1");
                    notifyPublisherEvent2User(EVENT_ADD_IMAGE, from);
                    break;
                case 305:
                    from = message.getInt("arg1");
                    notifyPublisherEvent2User(EVENT_REMOVE_IMAGE, from);
                    break;
                case 306:
                    from = message.getInt("arg1");
                    notifyPublisherEvent2User(EVENT_UPDATE_FILTER, from);
                    break;
                case 307:
                    // Event 307 passes the renderer's own Bundle on, with its event key relabelled
                    // EVENT_CALLBACK_MEDIADATA.
                    message.putInt("event",EVENT_CALLBACK_MEDIADATA);
                    notifyPublisherEvent2User(message);
                    break;
                
            }
            
        }
        
    }
    
    /**
     * Camera errors (2) and focus samples (6) are relabelled and forwarded directly; switch
     * completion (5) and the init result (7) are posted to the worker; event 8 sets the video
     * bitrate.
     */
    private class CameraEventCallback implements IEvent {

        @Override
        public void onEvent(Bundle message) {
            int event = message.getInt("event");
            switch (event) {
                case 2:
                    message.putInt("event", EVENT_CAMERA_ERROR);
                    notifyPublisherEvent2User(message);
                    break;
                case 6:
                    message.putInt("event", EVENT_CAMERA_FOCUS_COORDINATE);
                    notifyPublisherEvent2User(message);
                    break;
                case 5:
                    Message msg = Message.obtain();
                    msg.what = EVENT_SWITCH_CAMERA_RESULT;
                    sendMessage(msg);
                    break;
                // The pixel count picks the tier and mVideoMode the rate within it, with an
                // unknown mode getting the mode-1 rate. Example: 1280×720 gives 921600, the top
                // tier, where mode 1 sets 2000000; 960×540 gives 518400, the middle tier; 640×480
                // gives 307200, the bottom tier, where mode 2 sets 400000.
                case 8:
                    // pick the bitrate by resolution and video mode
                    if (mWidth * mHeight >= 921600) {
                        if (mVideo != null) {
                            if (mVideoMode == 0) {
                                mVideo.setBitrate(3000000);
                            } else if (mVideoMode == 1) {
                                mVideo.setBitrate(2000000);
                            } else if (mVideoMode == 2) {
                                mVideo.setBitrate(1000000);
                            } else {
                                mVideo.setBitrate(2000000);
                            }
                        }
                    } else if (mWidth * mHeight >= 518400) {
                        if (mVideo != null) {
                            if (mVideoMode == 0) {
                                mVideo.setBitrate(1500000);
                            } else if (mVideoMode == 1) {
                                mVideo.setBitrate(1000000);
                            } else if (mVideoMode == 2) {
                                mVideo.setBitrate(750000);
                            } else {
                                mVideo.setBitrate(1000000);
                            }
                        }
                    } else {
                        if (mVideo != null) {
                            if (mVideoMode == 0) {
                                mVideo.setBitrate(800000);
                            } else if (mVideoMode == 1) {
                                mVideo.setBitrate(600000);
                            } else if (mVideoMode == 2) {
                                mVideo.setBitrate(400000);
                            } else {
                                mVideo.setBitrate(600000);
                            }
                        }
                    }
                    // notify the user
                    if (mPublisherHandler != null) {
                        // Initialization is reported only after the bitrate is set, through
                        // message 4116 on the worker.
                        mPublisherHandler.sendEmptyMessage(4116);
                    }
                    Log.d(TAG, "Camera||CameraEventCallback event EVENT_RESOLUTION mWidth = "
                            + mWidth + " mHeight = " + mHeight);
                    break;
                case 7:
                    Message message2 = Message.obtain();
                    message2.what = Mp4Coder.EVENT_INIT_PUBLISH_RESULT;
                    // The camera's arg1 becomes the init result the user sees under EVENT_ARG1.
                    message2.arg1 = message.getInt("arg1");
                    sendMessage(message2);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Quantizes the sensor orientation into 0, 90, 180 or 270 and posts it to the worker as 4117.
     */
    private class PublisherOrientationListener extends OrientationEventListener {
        private PublisherOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            // Within 10–350 only the windows around 90, 180 and 270 (bounds excluded) change
            // mRotation, and other angles keep the last value; below 10 or above 350 it becomes 0.
            // Example: 95 gives 90, 130 keeps the previous value, 355 gives 0.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    mRotation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    mRotation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    mRotation = 270;
                }
            } else {
                mRotation = 0;
            }

            // The rotation is posted on every callback, even when unchanged.
            if (mPublisherHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4117;
                msg.arg1 = mRotation;
                mPublisherHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * These handlers pass the request Bundle to the camera view with control codes 17 to 22; they
     * need a camera view, so they only work between init and release.
     */
    void onAddImageTosurface(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(17, bundle);
    }
    
    void onRemoveImage(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(18, bundle);
    }
    
    void onUpdateImageByBitmap(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(19, bundle);
    }
    
    void onUpdateImageByUrl(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(20, bundle);
    }
    
    void onUpdateMirror(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(21, bundle);
    }

    void onUpdatePluFilter(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(22, bundle);
    }

    /**
     * Posts 4118 with the template path, both offsets and the isScreen flag in the message data.
     */
    public int addImageToSurface(String templatepath, int xOffset, int yOffset, boolean isScreen) {
        Message msg = Message.obtain();
        msg.what = 4118;
        Bundle bundle = new Bundle();
        bundle.putString("template", templatepath);
        bundle.putInt("mXOffset", xOffset);
        bundle.putInt("mYOffset", yOffset);
        bundle.putBoolean("isScreen", isScreen);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * Posts 4119 with only the template path in the message data.
     */
    public int removeImage(String templatepath) {
        Message msg = Message.obtain();
        msg.what = 4119;
        Bundle bundle = new Bundle();
        bundle.putString("template", templatepath);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * The Bitmap travels as a Parcelable in the message data; posted as 4120.
     */
    public int updateImage(String templatepath, Bitmap bitmap) {
        Message msg = Message.obtain();
        msg.what = 4120;
        Bundle bundle = new Bundle();
        bundle.putString("template", templatepath);
        bundle.putParcelable("bitmap", bitmap);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }
    
    /**
     * Like the Bitmap form but passes a path string under "path", posted as 4121.
     */
    public int updateImage(String templatepath, String url) {
        Message msg = Message.obtain();
        msg.what = 4121;
        Bundle bundle = new Bundle();
        bundle.putString("template", templatepath);
        bundle.putString("path", url);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }
    
    /**
     * Unlike the overlay calls this runs on the caller's thread: the message is built but handed
     * straight to onUpdateMirror.
     */
    public int setMirror(boolean isMirror) {
        Message msg = Message.obtain();
        msg.what = 4122;
        Bundle bundle = new Bundle();
        bundle.putBoolean("mirror", isMirror);
        msg.setData(bundle);
        onUpdateMirror(msg);
        return 0;
    }

    /**
     * open is boxed into msg.obj; handleTurnLight unboxes it on the worker.
     */
    public int turnLight(boolean open) {
        Message msg = Message.obtain();
        msg.what = 4105;
        msg.obj = open;
        sendMessage(msg);
        return 0;
    }
    
    /**
     * Runs on the calling thread like setMirror; the three strings go under "key", "filterName"
     * and "resourcePath".
     */
    public int setImageFilter(String plufilterkey, String inner, String extend) {
        Message msg = Message.obtain();
        msg.what = 4123;
        Bundle bundle = new Bundle();
        bundle.putString("key", plufilterkey);
        bundle.putString("filterName", inner);
        bundle.putString("resourcePath",extend);
        msg.setData(bundle);
        onUpdatePluFilter(msg);
        return 0;
    }

    /**
     * Returns the camera's maximum zoom when it is positive; otherwise 30, and zoom is then done
     * on the texture. Returns -1 before init or after release.
     */
    public int getMaxZoom() {
        if (mVideo != null) {
            int maxZoom = mVideo.getMaxZoom();
            if (maxZoom > 0) {
                isZoomSupported = true;
                return maxZoom;
            } else {
                isZoomSupported = false;
                return 30;
            }

        } else {
            return -1;
        }
    }
    
    /**
     * Relies on getMaxZoom having been called: until then isZoomSupported is false and texture
     * zoom is used.
     */
    public void handleZoom(int value) {
        if (mVideo != null) {
            if (isZoomSupported) {
                mVideo.handleZoom(value);
            } else {
                mVideo.handleZoomByTexture(value);
            }
        }
    }
    
    /**
     * Delegates to the video track; does nothing without one.
     */
    public void setParam(String key, ArrayList<PluAdjusterVisitor> adjusterList) {
        if (mVideo != null) {
            mVideo.setParam(key, adjusterList);
        }
    }

    /**
     * Returns the video track's result, or -1 when there is no track.
     */
    public int readBufferPixelToBitmap() {
        if (mVideo != null) {
            return mVideo.readBufferPixelToBitmap();
        } else {
            return -1;
        }

    }

    /**
     * Returns the video track's result, or -1 when there is no track.
     */
    public int privacyMode(boolean state) {
        if (mVideo != null) {
            return mVideo.privacyMode(state);
        } else {
            return -1;
        }
    }

}
