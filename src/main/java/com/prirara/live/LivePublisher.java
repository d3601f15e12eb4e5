/*
 * Turns one RTMP sink, an audio track and a camera-fed video track into a live-stream publisher
 * whose state changes run on a private HandlerThread. Most public calls post an integer Message
 * code to PublisherHandler, which runs the matching handle* method in arrival order. A few calls
 * (switchCamera, stopCamera, resumeCamera, setMirror, setImageFilter, the filter and zoom calls)
 * act at once on the caller's thread. The media and camera components report through IEvent
 * callbacks: some forward a Bundle straight to the user's callback, others post internal codes
 * back to the handler. mPublishState follows the lifecycle: init must come before startPublish,
 * and release blocks until handleQuit has torn everything down. Write errors start a reconnect
 * cycle in which a Timer fires code 4112 every 6 seconds until reOpen succeeds or more than five
 * attempts have failed.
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
import android.view.SurfaceView;

import com.prirara.camera.CameraHelper;
import com.prirara.camera.ICameraView;
import com.prirara.media.AMediaSink;
import com.prirara.media.MediaAudioTrack;
import com.prirara.media.MediaRTMPSink;
import com.prirara.media.MediaVideoTrack;
import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LivePublisher {
	// 保存到内置存储
	private String logPath = null;
	/**
	 * Chosen once per setLogPath call from the current time, so every line written until the next
	 * setLogPath goes to the same file.
	 */
	private String logName = null;
	/**
	 * release() waits on this from the caller's thread, and handleQuit signals it from the handler
	 * thread once teardown is done.
	 */
	private Condition mExitCondition = new Condition();  
	final private static String TAG = "LivePublisher1";
	/**
	 * Public event ids are offsets from 512, and the handler reuses some as internal codes: 512
	 * (init result) and 518 (camera-switch result) are posted by CameraEventCallback, and 524 is
	 * accepted by the handler.
	 */
	private final static int EVENT_PUBLISH_BASE = 512;
	
	public final static int EVENT_INIT_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 0;
	public final static int EVENT_START_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 1;
	public final static int EVENT_PUBLISH_ERROR = EVENT_PUBLISH_BASE + 2;
	public final static int EVENT_STOP_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 3;
	public final static int EVENT_ADD_VIDEO_FILTER_RESULT  = EVENT_PUBLISH_BASE + 4;
	public final static int EVENT_REMOVE_VIDEO_FILTER_RESULT  = EVENT_PUBLISH_BASE + 5;
	public final static int EVENT_SWITCH_CAMERA_RESULT = EVENT_PUBLISH_BASE + 6;
	public final static int EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 7;
	public final static int EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 8;
	public final static int EVENT_TURN_LIGHT_RESULT = EVENT_PUBLISH_BASE + 9;
	public final static int EVENT_PAUSE_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 10;
	public final static int EVENT_RESUME_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 11;
	public final static int EVENT_VIDEO_ENCODER_CONFIG_UPDATE = EVENT_PUBLISH_BASE + 12;
	public final static int EVENT_STREAMINFO_UPDAATE = EVENT_PUBLISH_BASE + 13;
	public final static int EVENT_RECEIVED_MEDIADATA = EVENT_PUBLISH_BASE + 14;
	public final static int EVENT_RECONNECT_SERVER = EVENT_PUBLISH_BASE + 15;
	public final static int EVENT_RESOURCE_RELEASE = EVENT_PUBLISH_BASE + 16;
	public final static int EVENT_UPDATE_URL = EVENT_PUBLISH_BASE + 17;
	public final static int EVENT_REPORT_STATISTIC = EVENT_PUBLISH_BASE + 18;
	public final static int EVENT_INITIALIZATION_FINISHED = EVENT_PUBLISH_BASE + 19;
	public final static int EVENT_FACE_DETECT_INIT_FINISHED = EVENT_PUBLISH_BASE + 20;
	/**
	 * Offsets 21 and 22 are listed out of order; every id below is still distinct, and all fall
	 * below EVENT_PUBLSIH_MAX, which is 512 + 200 = 712.
	 */
	public final static int EVENT_CAMERA_FOCUS_COORDINATE = EVENT_PUBLISH_BASE + 22;
	public final static int EVENT_UPDATE_BANDWIDTH_RESULT = EVENT_PUBLISH_BASE + 21;
	public final static int EVENT_MIRROR_RESULT = EVENT_PUBLISH_BASE + 23;
	public final static int EVENT_ADD_IMAGE = EVENT_PUBLISH_BASE + 24;
	public final static int EVENT_REMOVE_IMAGE = EVENT_PUBLISH_BASE + 25;
	public final static int EVENT_UPDATE_IMAGE = EVENT_PUBLISH_BASE + 26;
	public final static int EVENT_UPDATE_FILTER = EVENT_PUBLISH_BASE + 27;
	public final static int EVENT_CAMERA_ERROR = EVENT_PUBLISH_BASE + 28;
	public final static int EVENT_STOP_CAMERA_RESULT = EVENT_PUBLISH_BASE + 29;
	public final static int EVENT_CALLBACK_MEDIADATA = EVENT_PUBLISH_BASE + 30;
	public final static int EVENT_CALLBACK_DROP = EVENT_PUBLISH_BASE + 31;
	public final static int EVENT_PUBLSIH_MAX = EVENT_PUBLISH_BASE + 200;
	
	/**
	 * Bundle keys for events sent to the user callback: "event" holds the event id, and "arg1"
	 * usually holds a result code.
	 */
	public final static String EVENT_TAG = "event";
	public final static String EVENT_ARG1 = "arg1";
	public final static String EVENT_ARG2 = "arg2";
	public final static String EVENT_STATISTICS = "info";
	
	/**
	 * PUBLISH_DISCONNECT is sent as arg2 of EVENT_RECONNECT_SERVER before each reconnect attempt.
	 */
	public final static int PUBLISH_DISCONNECT = 0;
	public final static int PUBLISH_RECONNECT_SUCCESS = 1;

	
	/**
	 * pubMode from init is stored and passed to the video track's init.
	 */
	public final static int VERTICAL_SCREEN_PUB_MODE = 1;
	public final static int HORIZONTAL_SCREEN_PUB_MODE = 0;
	
	private Context mContext = null;
	private boolean mHasAudio = true;
	private IEvent mPublisherCallback;
	
	/**
	 * Set when a switch or stop request goes to the camera view and cleared only by
	 * eventHandleSwitchCamera; while it is set, further switch and stop requests return 0 without
	 * acting.
	 */
	private boolean mIsCameraSwitching = false;

	private int mVideoEncoderConfigIndex = 0;
	private long mLastVideoEncoderConfigUpdateTime = 0;
    private float mAccumulateRate = 0.0f;
    private int  mNetworkUpdateCount = 0;
    
	/**
	 * Posts statistics strings to the handler as code 4115 so that handleStatistics runs on the
	 * publisher thread; strings arriving before init, when there is no handler, are dropped.
	 */
	class LiveStatisticsCallback implements ILiveStatistics {
		@Override
		public void onStatistics(String statistics)
		{
			if (null != mPublisherHandler) {
				Message message = Message.obtain();
				message.what = 4115;
				message.obj = statistics;
				mPublisherHandler.sendMessage(message);
			}
		}
	};
	// -1 not opened yet, 0 open, 1 closed
	private int mChannelState = -1;
	// 0 idle, 1 initialized, 2 starting, 3 started, 4 start failed, 5 stopped
	private int mPublishState = 0;
	/**
	 * Values 0, 1 and 2 pick the bitrate within the resolution tier chosen in CameraEventCallback;
	 * 1 is the default.
	 */
	private int mVideoMode = 1;
	private AMediaSink mSink;
	private MediaAudioTrack mAudio;
	private MediaVideoTrack mVideo;
	private String mPublishUrl;
	/**
	 * Read once by init when the video track opens the camera, and later overwritten from arg2 of
	 * the camera-switch result.
	 */
	private int mCameraType = 0;
	
	
	/**
	 * True while a reconnect timer is pending, so repeated audio and video write errors fold into
	 * one reconnect cycle instead of scheduling several timers.
	 */
	private boolean mReconnectedTimerIsWorking = false;

	/**
	 * Failed reOpen attempts in the current reconnect cycle; it returns to 0 on success, when the
	 * cycle gives up, and in handleStop.
	 */
	private int mReconnCount = 0;
	
	/**
	 * Set by init; used to choose the bitrate tier and passed to mVideo.start.
	 */
	private int mWidth;
	private int mHeight;
	
	private int mUserSetEncodeWidth;
	private int mUserSetEncodeHeight;
	
    /**
     * mReconnCountDuraingAReconn keeps the failed-attempt count of the last cycle that succeeded,
     * while mReconnCountDuringAPublish counts every reOpen call since init.
     */
    private int mReconnCountDuraingAReconn;
    private int mReconnCountDuringAPublish;
    
    /**
     * Makes EVENT_UPDATE_URL go out at most once per outage; init and a successful reconnect clear
     * it.
     */
    private boolean mUpdatedUrl;
    
    private int mPubMode = HORIZONTAL_SCREEN_PUB_MODE;
    
    /**
     * Only the Timer is created here; the handler thread starts in init, so messages sent before
     * init are dropped by sendMessage.
     */
    public LivePublisher(){
        mContext = null;
    	mLightState = false;
    	mPublishState = 0;
    	mTimer = new Timer();
    	mIsCameraSwitching = false;
    }
	
	/**
	 * Takes effect only if called before init, because init is the only place that hands
	 * mCameraType to the video track.
	 */
	public void  setCameraType(int cameraType) {
		mCameraType = cameraType;
	}
	
	
	/**
	 * startPublish overwrites this with its own argument, but a value set during an outage is the
	 * URL the next reconnect attempt uses.
	 */
	public void setPublishUrl(String publishUrl) {
		mPublishUrl = publishUrl;
	}
	
	/**
	 * addFilter and replaceFilter differ only in the second argument, 1 versus 0. Like every
	 * filter call here, both do nothing before init.
	 */
	public void addFilter(String filterName) {
	    if (mVideo != null)
	    	 mVideo.addFilter(filterName, 1);
	}
	
	public void replaceFilter(String filterName) {
	    if (mVideo != null)
	    	 mVideo.addFilter(filterName, 0);
	}
	
	public void removeFilter(String filterName) {
	    if (mVideo != null)
	    	 mVideo.removeFilter(filterName);
	}
	
	/**
	 * Only param and value reach the video track; filterID is not forwarded.
	 */
	public void updateFilterParameter(int filterID, String param, float value) {
	    if (mVideo != null)
	    	 mVideo.updateFilterParam(param, value);
	}
	
	/**
	 * The type argument is not forwarded; only value and max reach the track.
	 */
	public void updateFilterParam(int type, int value, float max) {
	    if (mVideo != null)
	    	 mVideo.updateFilterParam(value, max);
	}
	
	public void addFilter(byte[] bg, byte[] fg) {
	    if (mVideo != null)
	    	 mVideo.addFilter("");
	}
	
	public void removeFilter() {
	    if (mVideo != null)
	    	 mVideo.removeFilter();
	}
	
	public void addSticker(String stickerPath) {
	    if (mVideo != null)
	    	 mVideo.addSticker(stickerPath);
	}
	
	public void removeSticker() {
	    if (mVideo != null)
	    	 mVideo.removeSticker();
	}
	
	/**
	 * The image bytes and path go straight to the video track on the caller's thread.
	 */
	public void enableGestureRecognition(byte[] img, String path) {
	    if (mVideo != null)
         	 mVideo.initGesture(img, path);
	}
	
	public void disableGestureRecognize() {
	    if (mVideo != null)
         	 mVideo.releaseGesture();
	}
	
	/**
	 * dir is joined to the file name with no separator, so it must end with one: "logs/" gives
	 * "logs/yyyyMMddHHmmss.txt".
	 */
	public void setLogPath(String dir) {
		logPath = dir;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    String date = sDateFormat.format(new Date(System.currentTimeMillis()));	
		logName = date + ".txt";
	}
	
	/**
	 * Appends one line of the form "[yyyyMMddHHmmss]text" followed by CRLF. Failures are logged
	 * and swallowed, so logging never interrupts publishing. This method is called from the
	 * handler thread and from the camera and media callback threads.
	 */
	private void writeTxtToFile(String strcontent) {
		  
		  if (null == logPath || null == logName)
			  return;
		  
		  //生成文件夹之后，再生成文件，不然会出错
		  makeFilePath(logPath, logName);
		  String strFilePath= logPath + logName;
		  // 每次写入时，都换行写
		  SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	      String date = sDateFormat.format(new Date(System.currentTimeMillis()));	      
		  String strContent = "[" + date + "]" + strcontent + "\r\n";
		  try {
		   File file = new File(strFilePath);
		   // makeFilePath has usually created the file already; mkdirs here creates the whole
		   // parent chain, whereas makeRootDirectory makes only the last directory.
		   if (!file.exists()) {
		    Log.d("TestFile", "Create the file:" + strFilePath);
		    file.getParentFile().mkdirs();
		    file.createNewFile();
		   }
		   // Mode "rwd" writes content synchronously to the device; seeking to the file length
		   // makes every write an append.
		   RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		   raf.seek(file.length());
		   raf.write(strContent.getBytes());
		   raf.close();
		  } catch (Exception e) {
		   Log.e("TestFile", "Error on write File:" + e);
		  }
		 }  
		 //生成文件
	private File makeFilePath(String filePath, String fileName) {
		   File file = null;
		   makeRootDirectory(filePath);
		   try {
		    file = new File(filePath + fileName);
		    if ( !file.exists()) {
		     file.createNewFile();
		    }
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   return file;
		}
	//生成文件夹
  	private static void makeRootDirectory(String filePath) {
	   File file = null;
	   try {
	    file = new File(filePath);
	    if (!file.exists()) {
	     file.mkdir();
	    }
	   } catch (Exception e) {
	    Log.i("error:", e+"");
	   }
	 } 
  	
	
	
	private ICameraView mCameraGLSurfaceView = null;	
	/**
	 * Started in init; its looper runs PublisherHandler, and handleQuit quits it.
	 */
	private HandlerThread mThread = new HandlerThread("LivePublisher1");

	private PublisherHandler mPublisherHandler = null;
	private boolean mLightState;

	/**
	 * One Timer is shared by every reconnect task; handleQuit cancels it and then drops the
	 * reference.
	 */
	private Timer mTimer;

    /**
     * Runs on the caller's thread. It returns -1 for a non-positive size or a null callback, and
     * -5 unless the state is idle (0). It then starts the handler thread, creates the sink, audio
     * and video components, wires their callbacks, and moves to state 1. Each media component gets
     * its own PublisherMediaEventHandler, while camera and render events go to CameraEventCallback
     * and RenderEvent.
     */
    public int init(Context context, int width, int height, int pubMode, IEvent callback) {
		if (0 >= width || 0 >= height || null == callback) {
			Log.e(TAG, "LivePublisher1||init|invalid parameters");
			return -1;
		}
		
		if (mPublishState != 0) {
			Log.e(TAG, "Publisher||init|wrong state, mPublishState = " + mPublishState);
			return -5;
		}
		// Create message loop
		mContext = context;
		mPublisherCallback = callback;
		// getLooper waits until the thread has prepared its looper, so the handler built next is
		// bound to that thread.
		mThread.start();
		mPublisherHandler = new PublisherHandler(mThread.getLooper());

        mWidth = width;
		mHeight = height;
		mPubMode = pubMode;
		mContext = context;
		
		// Create Sink Component
		mSink = new MediaRTMPSink();
		((MediaRTMPSink)mSink).setEventCallBack(new PublisherMediaEventHandler());
		
		// Create Audio Component
		mAudio = new MediaAudioTrack(mContext, null);
		// 20 * 1000 = 20000 bits per second for audio.
		mAudio.setBitrate(20 * 1000);
		mAudio.setAudioCallBack(new PublisherMediaEventHandler());
		mAudio.init(null, null);
		
		// Create Video Component
		mVideo = new MediaVideoTrack(mContext, null, width, height);
		mVideo.setBaseInfo(false);
		// The camera view comes from the video track, so the camera-control and surface methods
		// return -1 until this has run.
		mVideo.init(mCameraType, new CameraEventCallback(), new RenderEvent(), pubMode);
		mCameraGLSurfaceView = mVideo.getCameraView();
		mVideo.setVideoCallBack(new PublisherMediaEventHandler());
		
		// Update Publisher State
		mPublishState = 1;
		mUpdatedUrl = false;
		mReconnCountDuraingAReconn = 0;
		mReconnCountDuringAPublish = 0;
		Log.e(TAG, "LivePublisher1||init|succeed, width = " + mWidth + " mHeight = " + mHeight + " mPublisherCallback = " + mPublisherCallback);
		 
		return 0;
	}
	
	/**
	 * The first non-null bitmap seen in screen-sharing mode latches isPushBmp to true, and no code
	 * here clears it. Until then, screen-sharing frames are skipped. The bitmap only drives the
	 * latch: the track is called with 0, null and 0L.
	 */
	public void handleCameraData(Bitmap bm, boolean screenSharing) {
		if (screenSharing) {
			if (!isPushBmp && bm != null) {
				isPushBmp = true;
			}
			if (isPushBmp) {
				mVideo.handleCameraData(0, null, 0L);
			}
		} else {
			mVideo.handleCameraData(0, null, 0L);
		}
	}
	/**
	 * Returns at once without a handler. Otherwise blocks the calling thread until handleQuit on the
	 * handler thread has released everything and signalled mExitCondition.
	 */
	public void release() {
		if (null == mPublisherHandler)
			return;
		sendQuitNotifyTheadExit();
		 mExitCondition.waitX();
		 Log.d(TAG, "LivePublisher1||release|was invoked");
	}
	
	/**
	 * An invalid mode is logged and the old mode kept, yet 0 is still returned. The mode is read
	 * only when the camera reports its resolution, so it must be set before that event.
	 */
	public int setVideoMode(int mode){
		if(mode != 0 && mode != 1 && mode != 2){
			Log.e(TAG, "LivePublisher1||setVideoMode|invalid parameters");
			return 0;
		}
		
		mVideoMode = mode;
		
		Log.d(TAG, "LivePublisher1||setVideoMode|succeed, video mode = " + mVideoMode);
		return 0;
	}
	
	private int handleInitResult(Bundle evt_pkg) {
		notifyPublisherEvent2User(evt_pkg);
		return 0;
	}
	
	/**
	 * Runs on the caller's thread: it pauses the GL view and then flushes the encoder;
	 * resumeSurfaceView does the reverse and syncs the encoder. Handler codes 4106 and 4107 only
	 * check that the view exists.
	 */
	public int pauseSurfaceView() {

		if(null == mCameraGLSurfaceView)
			return -1;
		
		mCameraGLSurfaceView.onPause();
		
		if(null != mVideo){
			mVideo.flushEncoder();
		}
		
		Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
		
		return 0;
	}

	public int handlePauseSurfaceView() {
		if(null == mCameraGLSurfaceView)
			return -1;
		
		Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
		
		return 0;
	}

	public int resumeSurfaceView() {
		if(null == mCameraGLSurfaceView)
			return -1;
		
		mCameraGLSurfaceView.onResume();
		
		if(null != mVideo){
			mVideo.syncEncoder();
		}
		
		Log.d(TAG, "LivePublisher1||resumeSurfaceView|mCameraGLSurfaceView.onResume()");
		
		return 0;
	}
	
	public int handleResumeSurfaceView() {
		if(null == mCameraGLSurfaceView)
			return -1;
		
		return 0;
	}
	
	
    /**
     * Always returns 0. The real outcome arrives later as EVENT_START_PUBLISH_RESULT; before init
     * the request is dropped and no event comes.
     */
    public int startPublish(String publishUrl) {
		Message message = Message.obtain();
		message.what = 4097;
		message.obj = publishUrl;
        sendMessage(message);
		return 0;
    }
    
    /**
     * Opens the sink, then starts audio, then starts video. Each failure undoes what was opened,
     * sets state 4 and reports the sink's code, -24 or -25. An empty URL or state 0, 2 or 3 is
     * rejected with -4. On success it reports 0 and sets state 3.
     */
    private int handlePublishStartRequest(Message message) {
        String publishUrl = (String)message.obj;
        
        if("".equals(publishUrl) || 0 == mPublishState ||
        	3 == mPublishState || 2 == mPublishState) {
    		
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -4);

            Log.e(TAG, "1");
            writeTxtToFile("EVENT_START_PUBLISH_RESULT ERROR_PUBLISH_OPEN_IN_WRONG_STATE");
    		return 0;
    	}
        
    	mPublishUrl = publishUrl;
    	mPublishState = 2;
    	int ret = 0;
    	
    	// Open RTMP push stream
    	ret = mSink.open(mContext, mPublishUrl, true, true);
    	if(ret != 0) {
    		Log.e(TAG, "2");
    		notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, ret);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mSink.open:" + ret);
    		mPublishState = 4;
    		return -3;
    	}
        // Channel state 0 means open; the reconnect timer checks it to cancel a pending cycle.
        mChannelState = 0;
        

    	// Start audio push stream
    	
    	ret = mAudio.start(44100, 2, 16, mSink, false);
    	if(ret != 0) {
    		Log.e(TAG, "3");
    		notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -24);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mAudio.start:" + ret);
    		mPublishState = 4;
    		mSink.close();
    		return -3;
    	}
    	

        // Start the video stream
    	mLastVideoEncoderConfigUpdateTime = SystemClock.uptimeMillis();
    	ret = mVideo.start(mPublishUrl, mWidth, mHeight, false, mSink);
    	if(ret != 0) {
    		Log.e(TAG, "4");
    		// The audio track started in the step above is stopped and released before the sink
    		// closes.
    		mAudio.stop();
    		mAudio.release();
    		notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -25);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mVideo.start:" + ret);
    		mPublishState = 4;
    		mSink.close();
    		return -3;
    	}
    	
        notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, 0);
        writeTxtToFile("EVENT_START_PUBLISH_RESULT success:" + mPublishUrl);
        // Update the publish state
        mPublishState = 3;
        
		Log.e(TAG, "LivePublisher1||startPublish| start publish success:");
		return 0;
    }

	/**
	 * Stop press.
	 * 
	 * @return the int 0 For success
	 */
    public int stopPublish() {
    	// Asynchronous: the handler stops the tracks and reports EVENT_STOP_PUBLISH_RESULT.
    	sendMessage(4098);
		Log.d(TAG, "LivePublisher1||stopPublish|invoked");
        return 0;
    }

	/**
	 * Stop handle
	 */
    private void handlePublishStopRequest() {
        //1.stop audio media module and video media module
    	if( 5 == mPublishState)
    		return;
    	if (null != mAudio)
    		mAudio.stop();
    	if (null != mVideo)
    		mVideo.stop();
    	if (null != mSink)
    		mSink.close();
    	// 2.notify Publisher the result
    	mPublishState = 5;
    	notifyPublisherEvent2User(EVENT_STOP_PUBLISH_RESULT, 0);
        writeTxtToFile("EVENT_STOP_PUBLISH_RESULT success:" + mPublishUrl);
    	Log.d(TAG, "LivePublisher1||startPublish| stop publish safely");
    }
    
    /**
     * Requires init, since mVideo is created there.
     */
    public SurfaceView getSurfaceView()
    {
    	return mVideo.getSurfaceView();
    }
    
	/**
	 * Check if supported flash boolean.
	 * 
	 * @return the boolean
	 */
	public boolean isSupportedFlash() {
		return CameraHelper.getInstance().isSupportedFlash();
    }
	
	/**
	 * Latch used by handleCameraData; it starts false and is only ever set to true.
	 */
	private boolean isPushBmp = false;

 
	/*
	 * Turn the lights on or off
	 */
	public int turnLight(boolean state) {
		Message message = Message.obtain();
		message.what = 4105;
		message.obj = state;
		sendMessage(message);
		return 0;
	}
	
	
	/**
	 * mLightState is recorded even before init, when there is no track, and the reported result is
	 * 0 either way.
	 */
	private int handleTurnLight(Message message) {
		if(mVideo != null){
			boolean state = (Boolean)message.obj;
			mVideo.switchFlash(state);
		}
		mLightState = (Boolean)message.obj;
		notifyPublisherEvent2User(EVENT_TURN_LIGHT_RESULT, 0);
		return 0;
	}

	/**
	 * Maps renderer codes 301–307 to public event ids and calls the user callback directly on the
	 * renderer's calling thread, not through the handler. Code 307 reuses the incoming Bundle, so
	 * any extra keys it carries reach the user; only the tag changes.
	 */
	private class RenderEvent implements IEvent {
		@Override
		public void onEvent(Bundle msg) {
			if(msg == null)
				return;
			switch(msg.getInt(EVENT_TAG)){
			case 301:
				Bundle msgb = new Bundle();
				msgb.putInt(EVENT_TAG, EVENT_FACE_DETECT_INIT_FINISHED);
				notifyPublisherEvent2User(msgb);
				break;
			case 302:
				notifyPublisherEvent2User(EVENT_MIRROR_RESULT, msg.getInt(EVENT_ARG1));
				break;
			case 303:
				notifyPublisherEvent2User(EVENT_UPDATE_IMAGE, msg.getInt(EVENT_ARG1));
				break;
			case 304:
				notifyPublisherEvent2User(EVENT_ADD_IMAGE, msg.getInt(EVENT_ARG1));
				break;
			case 305:
				notifyPublisherEvent2User(EVENT_REMOVE_IMAGE, msg.getInt(EVENT_ARG1));
				break;
			case 306:
				notifyPublisherEvent2User(EVENT_UPDATE_FILTER, msg.getInt(EVENT_ARG1));
				break;
			case 307:
			 	msg.putInt(EVENT_TAG, EVENT_CALLBACK_MEDIADATA);
				notifyPublisherEvent2User(msg);
				break;
			}
		}
	}
	
	/**
	 * One-shot: msgType is posted once after timeDiscount milliseconds. The task posts only when
	 * the state is not 0, which is the state handleQuit leaves behind.
	 */
	private int setTimer(final int msgType, int timeDiscount){
		if(null == mTimer)
			return -1;
		
		TimerTask timerTask = new TimerTask() {
		   @Override
		   public void run() {	   
			   Message message = Message.obtain();
			   message.what = msgType;
			   if(mPublishState != 0){
				   mPublisherHandler.sendMessage(message);
				}		   
		   }
		};
				
		mTimer.schedule(timerTask, timeDiscount);
		return 0;
	}
    
	/**
	 * Timer.cancel drops every scheduled task, and a cancelled Timer accepts no new ones; that is
	 * why handleQuit nulls mTimer right after.
	 */
	private int clearTimer(){
		if(null == mTimer)
			return -1;
		mTimer.cancel();
		return 0;
	}
	
	private boolean isZoomSupported = false;
	
	/**
	 * A positive hardware level marks zoom as supported and is returned. Otherwise 30 is returned
	 * and handleZoom falls back to texture zoom. Before init the result is -1. Call this before
	 * handleZoom, because isZoomSupported starts false.
	 */
	public int getMaxZoom() {
		if(null != mVideo) {
			int maxZLevel = mVideo.getMaxZoom();
			if (maxZLevel > 0) {
				isZoomSupported = true;
				return maxZLevel;
			}
			isZoomSupported = false;
			return 30;
		}
		return -1;
	}
	
	public void handleZoom(int value) {
		if(null != mVideo) {
			if (isZoomSupported) {
				mVideo.handleZoom(value);
			}else {
				mVideo.handleZoomByTexture(value);
			}
		}
	}
	
	public void setParam(String filterID, ArrayList<PluAdjusterVisitor> pluParams) {
		if(null != mVideo) {
			mVideo.setParam(filterID, pluParams);
		}
	}
	
	public void setFilterParam(String param, String value, float scale) {
		
	}
	
	public int readBufferPixelToBitmap() {
		if(null != mVideo) {
			return mVideo.readBufferPixelToBitmap();
		}
		return -1;
	}
	
	public int privacyMode(boolean state) {
		if(null != mVideo) {
			return mVideo.privacyMode(state);
		}
		return -1;
	}
	
	public int pause(boolean state) {
		if(null != mVideo) {
			return mVideo.pause(state);
		}
		return -1;
	}
	/**
	 * Switch camera.
	 * 
	 * @param cameraIndex the camera index; the value is zero or one
	 */
	public int switchCamera(int cameraIndex){
		if(cameraIndex != 1 && cameraIndex != 0)
			return -1;
		Message message = Message.obtain();
		message.what = 4101;
		message.arg1 = cameraIndex;
		handleSwitchCameraRequset(message);
		return 0;
	}
	
	
	/**
	 * Stop camera.
	 * 
	 */
	public int stopCamera(){
		handleStopCameraRequset();
		return 0;
	}
	
	/**
	 * Resume camera.
	 * 
	 */
	public int resumeCamera(){
		handleResumeCameraRequset();
		return 0;
	}
	
	
	/**
	 * Handle switch camera request.
	 * 
	 * @param message the message was sent
	 */
	private int handleSwitchCameraRequset(Message message){
		if(null == mCameraGLSurfaceView)
			return -1;
		
		if(mIsCameraSwitching)
			return 0;
		
		mIsCameraSwitching = true;
		mCameraGLSurfaceView.control(0, null);
		return 0;
	}
	
	/**
	 * Handle stop camera request.
	 * 
	 */
	private int handleStopCameraRequset(){
		if(null == mCameraGLSurfaceView)
			return -1;
		
		if(mIsCameraSwitching)
			return 0;
		
		mIsCameraSwitching = true;
		mCameraGLSurfaceView.control(2, null);
		return 0;
	}
	
	/**
	 * Handle resume camera request.
	 * 
	 */
	private int handleResumeCameraRequset(){
		if(null == mCameraGLSurfaceView)
			return -1;
		
		mCameraGLSurfaceView.control(3, null);
		return 0;
	}
	
	/**
	 * We handle the camera switch event.
	 * 
	 * @param message the message was sent
	 */
	private int eventHandleSwitchCamera(Message message) {
		mIsCameraSwitching = false;
		mCameraType = message.arg2;
		notifyPublisherEvent2User(EVENT_SWITCH_CAMERA_RESULT, message.arg1);
		return 0;
	}
	
	/**
	 * Set audio record mute.
	 * 
	 * @param mute the mute
	 */
	public void setMicrophoneMute(boolean mute) {
		sendMessage(4113, (!mute) ? 0 : 1);
	}
	
	/**
	 * Handle audio record mute.
	 * 
	 * @param msg the msg
	 */
	private void handleMicrophoneMute(Message msg)
	{
		mAudio.setMicrophoneMute(msg.arg1 == 1);
	}
	
	/**
	 * The text goes under the key "statistics", not EVENT_STATISTICS ("info").
	 */
	private void handleStatistics(String stats) {
		if(mPublisherCallback != null) {
			Bundle res = new Bundle();
			res.putInt(EVENT_TAG, EVENT_REPORT_STATISTIC);
			res.putString("statistics", stats);
			mPublisherCallback.onEvent(res);
		}
	}
	
	/**
	 * Triggered by 4116, which CameraEventCallback posts after it has set the bitrate for the
	 * camera resolution.
	 */
	private void handleInitializationFinished() {
		if(mPublisherCallback != null) {
			Bundle msgb = new Bundle();
			msgb.putInt(EVENT_TAG, EVENT_INITIALIZATION_FINISHED);
			mPublisherCallback.onEvent(msgb);
		}
	}

	/**
	 * Play audio to live stream.
	 * 
	 * @param loops the number of loops, zero or one
	 * @param fds the music files' file descriptions
	 * 
	 * @return the int 0 For success
	 */
	public int playAudioToLiveStream(int loops, AssetFileDescriptor... fds) {
		if (null == fds || (loops != 1 && loops != 0)) {
			return -1;
		}
		Message message = Message.obtain();
		message.what = 4103;
		message.arg1 = 0;
		message.obj = fds;
		sendMessage(message);
		return 0;
	}
	
	/**
	 * Play audio to live stream.
	 * 
	 * @param loops the number of loops, zero or one
	 * @param paths the music file paths
	 * 
	 * @return the int 0 For success
	 */
	public int playAudioToLiveStream(int loops, String... paths) {
		if (null == paths || (loops != 1 && loops != 0)) {
			return -1;
		}
		Message message = Message.obtain();
		message.what = 4103;
		message.arg1 = 1;
		message.obj = paths;
		sendMessage(message);
		return 0;
	}

	/**
	 * Handle play audio to live stream.
	 * 
	 * @param message the message
	 * 
	 * @return the int 0 For success
	 */
	private int handlePlayAudioToLiveStream(Message message) {
		if (mPublishState != 3) {
			notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -5);
			return -1;
		}
		if (0 == message.arg1) {
			AssetFileDescriptor[] fds = (AssetFileDescriptor[]) message.obj;
		} else {
			String[] paths = (String[]) message.obj;
		}
		notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
		return -1;
	}
	
	
	/**
	 * Stop play audio to live stream.
	 * 
	 * @param fds the music files' file descriptions
	 * 
	 * @return the int 0 For success
	 */
	public int stopPlayAudioToLiveStream(AssetFileDescriptor... fds) {
		Message message = Message.obtain();
		message.what = 4104;
		message.arg1 = 0;
		message.obj = fds;
		sendMessage(message);
		return 0;
	}
	
	/**
	 * Stop play audio to live stream.
	 * 
	 * @param paths the music file paths
	 * 
	 * @return the int 0 For success
	 */
	public int stopPlayAudioToLiveStream(String... paths) {
		Message message = Message.obtain();
		message.what = 4104;
		message.arg1 = 1;
		message.obj = paths;
		sendMessage(message);
		return 0;
	}
	
	/**
	 * Handle stop play audio to live stream.
	 * 
	 * @param message the message
	 * 
	 * @return the int 0 For success
	 */
	private int handleStopPlayAudioToLiveStream(Message message) {
		if (0 == message.arg1) {
			AssetFileDescriptor[] fds = (AssetFileDescriptor[]) message.obj;
		} else {
			String[] paths = (String[]) message.obj;
		}
		notifyPublisherEvent2User(EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
		return -1;
	}
	
	/**
	 * Starts one reconnect cycle: it marks the channel closed and schedules code 4112 in 6000 ms.
	 * While a cycle is pending, further write errors return here without scheduling another timer.
	 */
	private int handleRtmpReconnect(Message message){
		// Already invoked the reconnection timer, it work so no need to reconnect at once
		if(mReconnectedTimerIsWorking){
			Log.e(TAG, "LivePublisher1||handleRtmpReconnect|the time is working now, please wait ......");
			return 0;
		}
			
		writeTxtToFile("LivePublisher1||handleRtmpReconnect| reconnect");
		mChannelState = 1;
		
		// Update channel state and start the timer
		setTimer(4112, 6 * 1000);
		mReconnectedTimerIsWorking = true;
		Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect");
		return 0;
	}
	
	/**
	 * Before each attempt, EVENT_RECONNECT_SERVER goes out with the current failure count. Trace:
	 * the count starts at 0, and each failed reOpen raises it and reschedules. After the attempt
	 * at count 5 fails, the count is 6, so the next firing reports EVENT_PUBLISH_ERROR -22 and
	 * stops. That is six failed attempts about 6 s apart.
	 */
	private int handleRtmpReconnectTimer(Message message){
		
		// Channel state 0 means the sink came back open while the timer was pending, and publish
		// state 5 means publishing was stopped, so the timer flag and the attempt count are cleared
		// and no reOpen is tried.
		if(mChannelState == 0 || 5 == mPublishState){
			mReconnectedTimerIsWorking = false;
			mReconnCount = 0;
			Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mChannelState == RtmpChannelState.OPEN");
			writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mChannelState|RtmpChannelState.OPEN");
			return 0;
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt(EVENT_TAG, EVENT_RECONNECT_SERVER);
		bundle.putInt(EVENT_ARG1, mReconnCount);
		bundle.putInt(EVENT_ARG2, PUBLISH_DISCONNECT);
		notifyPublisherEvent2User(bundle);

		if(mReconnCount > 5){
			notifyPublisherEvent2User(EVENT_PUBLISH_ERROR, -22);
			handleStop();
			Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mReconnCount > PublishConfig.RTMP_RECONNECT_COUNT_MAX");
			return -22;
		}

		writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect()");
		// The URL is reapplied before every reOpen, so a URL changed through setPublishUrl after
		// EVENT_UPDATE_URL is used on the next attempt.
		String url = mPublishUrl;
		mSink.setUrl(url);
		
		int ret = mSink.reOpen();
		
		mReconnCountDuringAPublish++;
		
		if(ret != 0){
			// Update channel state and start the timer
			mChannelState = 1;
			setTimer(4112, 6 * 1000);
			mReconnCount++;
			Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), ret = " + ret + " mReconnCount = " + mReconnCount);
			writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), ret = " + ret + " mReconnCount = " + mReconnCount);
		}else{
			// The failure count is saved before being reset, so it records how many attempts this
			// successful cycle needed.
			mReconnCountDuraingAReconn = mReconnCount;
			// Update channel state
			mChannelState = 0;
			mReconnectedTimerIsWorking = false;
			mReconnCount = 0;
			mUpdatedUrl = false; 
			Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect succeed");
			writeTxtToFile("LivePublisher1||handleRtmpReconnect| reconnect succeed");
		}

		return 0;
	}
	
	/**
	 * Posted rather than run directly, so teardown happens on the handler thread after the
	 * messages already queued.
	 */
	private int sendQuitNotifyTheadExit() {
		sendMessage(4108);
		return 0;
	}
	
	/**
	 * In state 0 it only signals the waiting release(). Otherwise it releases the camera view,
	 * audio, video and sink, drops the handler so later sends are ignored, cancels the timer and
	 * returns to state 0. The exit condition is signalled last, so release() returns only after
	 * all of this is done.
	 */
	private int handleQuit(){
		if(mPublishState == 0) {
			mExitCondition.notifyX();
			return 0;
		}
		
		// This runs on mThread, so myLooper is that thread's looper. Quit takes effect after the
		// current message, which lets the rest of this method finish.
		Looper looper = Looper.myLooper();
		if(looper != null)
			looper.quit();
		mCameraGLSurfaceView.onDestroy();
		if (null != mAudio) {
			mAudio.release();
			mAudio = null;
		}
		if (null != mVideo) {
			mVideo.release();
			mVideo = null;
		}
		if (null != mSink) {
			mSink.close();
			mSink = null;
		}
		mCameraGLSurfaceView = null;
		mPublisherHandler = null;
		clearTimer();
		mTimer = null;
		mPublishState = 0;
		mThread.quit();
		Log.e(TAG, "LivePublisher1||handleQuit| release safely");
		mExitCondition.notifyX();
		return 0;
	}
	

	/**
	 * Both overloads call the user callback synchronously on the current thread and do nothing
	 * before init sets the callback.
	 */
	private int notifyPublisherEvent2User(Bundle evt_pkg){
		
		if(mPublisherCallback == null)
			return 0;
		mPublisherCallback.onEvent(evt_pkg);
		
		return 0;
	}
	
	private int notifyPublisherEvent2User(int eventId, int result){
		
		if(mPublisherCallback == null)
			return 0;
		
		Bundle evt_pkg = new Bundle();
		evt_pkg.putInt(EVENT_TAG, eventId);
		evt_pkg.putInt(EVENT_ARG1, result);
		mPublisherCallback.onEvent(evt_pkg);
		
		return 0;
	}
	
	/**
	 * Sends EVENT_UPDATE_URL with arg1 0 at most once until mUpdatedUrl is cleared. Audio errors
	 * (4109) and video errors (4110) both call this, so a joint failure yields one event.
	 */
	private int notifyPublisher2UpdateUrl(int eventId){
		
		if(mUpdatedUrl)
			return 0;
		
		if(mPublisherCallback != null){
			Bundle evt_pkg = new Bundle();
			evt_pkg.putInt(EVENT_TAG, eventId);
			evt_pkg.putInt(EVENT_ARG1, 0);
			mPublisherCallback.onEvent(evt_pkg);
			mUpdatedUrl = true;
		}
		
		return 0;
	}
	
	/**
	 * Called from a media callback thread; posting 4109 moves the reconnect logic onto the handler
	 * thread.
	 */
	int handleAudioStreamWriteError(Message msg){
		sendMessage(4109);	
		return 0;
	}
	
	
	int handleVideoStreamWriteError(Message msg){
		sendMessage(4110);	
		return 0;
	}

	private void onSetRotation(int arg1) {
		if(mVideo != null) {		
			mVideo.setRotation(arg1);
		}
	}
	
	/**
	 * Like handlePublishStopRequest but silent to the user. It also clears the reconnect flag and
	 * count, so no reconnect cycle looks pending afterwards. The reconnect timer uses it when
	 * giving up.
	 */
	private int handleStop() 
	{
		if (5 == mPublishState)
			return 0;
		
		if (null != mAudio) {
			mAudio.stop();
		}
		if (null != mVideo) {
			mVideo.stop();
		}
		
		if (null != mSink) {
			mSink.close();
		}

		// Update Publish State 
		mPublishState = 5;
		mReconnectedTimerIsWorking = false;
		mReconnCount = 0;
		Log.d(TAG, "LivePublisher1||handleStop| stop publish safely");
		return 0;
	}
	
	/**
	 * Write errors after a stop are ignored, so closing the sink does not start a reconnect.
	 */
	private int handleAudioWriteError(Message message) {
		if (5 == mPublishState)
			return 0;
		// reconnect
		handleRtmpReconnect(message);	
		return 0;
	}
	
	private int handleVideoWriteError(Message message) {
		if (5 == mPublishState)
			return 0;
		// reconnect
		handleRtmpReconnect(message);	
		return 0;
	}
	
	/**
	 * Every state-changing request is handled here one at a time on mThread. One Bundle is built
	 * per message but used only for 512 and for 257, 258 and 524, which are forwarded with the
	 * message code itself as the event id.
	 */
	class PublisherHandler extends Handler {
		
		private PublisherHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message message) {
			
			Bundle evt_pkg = new Bundle();
			switch (message.what) {
			
				// quit
				case 4108:
					handleQuit();
					break;
				
				// start / stop publishing
				case 4097:
					handlePublishStartRequest(message);
					break;
				case 4098:
					handlePublishStopRequest();
					break;
					
				// camera switch request
				case 4101:
					handleSwitchCameraRequset(message);
					break;
				
				case 4113:
					handleMicrophoneMute(message);
					break;
					
				case 4115:
					handleStatistics((String)message.obj);
					break;
				case 4116:
					handleInitializationFinished();
					break;
				case 4103:
					handlePlayAudioToLiveStream(message);
					break;
					
				case 4104:
					handleStopPlayAudioToLiveStream(message);
					break;
					
				case 4105:
					handleTurnLight(message);
					break;
				case 4106:
					handlePauseSurfaceView();
					break;
				case 4107:
					handleResumeSurfaceView();
					break;
					
				// reconnect timer fired
				case 4112:
					 handleRtmpReconnectTimer(message);
					break;
				
				// camera switch result
				case 518:
					eventHandleSwitchCamera(message);
					break;
					
				// init publish result
				case 512:
				{
					evt_pkg.putInt(EVENT_TAG, message.what);
					evt_pkg.putInt(EVENT_ARG1, message.arg1);
					handleInitResult(evt_pkg);
				}
				break;
					
				case 257:
				case 258:
				case 524:
				{
					evt_pkg.putInt(EVENT_TAG, message.what);
					notifyPublisherEvent2User(evt_pkg);
				}
				break;
				
				// audio stream write error
				case 4109:
				{
					notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
					handleAudioWriteError(message);
				}
				break;
				
				// video stream write error
				case 4110:
				{
					notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
					handleVideoWriteError(message);
				}
				break;

				case 4118:
					onAddImageTosurface(message);
					break;
				case 4119:
					onRemoveImage(message);
					break;
				case 4120:
					onUpdateImageByBitmap(message);
					break;
				case 4121:
					onUpdateImageByUrl(message);
					break;
				case 4122:
					onUpdateMirror(message);
					break;
				case 4117:
					onSetRotation(message.arg1);
					break;
				case 4123:
					onUpdatePluFilter(message);
					break;
				default:
					Log.e(TAG, "LivePublisher1||PublisherHandler handleMessage|unknown message");
					break;
			}
		}
	}
	
	/**
	 * Codes 17–22 tell the camera view which overlay operation the Bundle describes. Posted
	 * callers run these on the handler thread, while setMirror and setImageFilter call them on the
	 * caller's thread. All of them need the view created in init.
	 */
	void onAddImageTosurface(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(17, data);
	}
	
	void onRemoveImage(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(18, data);
	}
	
	void onUpdateImageByBitmap(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(19, data);
	}
	
	void onUpdateImageByUrl(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(20, data);
	}
	
	void onUpdateMirror(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(21, data);
	}
	
	void onUpdatePluFilter(Message msg) {
		Bundle data = msg.getData();
		mCameraGLSurfaceView.control(22, data);
	}

	/**
	 * All three overloads drop the message when there is no handler, which is the case before init
	 * and after handleQuit.
	 */
	private void sendMessage(int message)
	{
		if(null != mPublisherHandler)
			mPublisherHandler.sendEmptyMessage(message);
	}
	
	private void sendMessage(int message, int arg)
	{
		if(null != mPublisherHandler){
			Message msg = Message.obtain();
			msg.what = message;
			msg.arg1 = arg;
			mPublisherHandler.sendMessage(msg);
		}
	}
	
	private void sendMessage(Message message)
	{
		if(null != mPublisherHandler)
			mPublisherHandler.sendMessage(message);
	}
	
	/**
	 * Called directly on the caller's thread, and requires init.
	 */
	public int addScreenImage(int x, int y, Bitmap bmp) {
		return mVideo.addScreenImage(x, y, bmp);
	}

	/**
	 * isBitmap is stored under the key "isScreen", which the view reads with code 17.
	 */
	public int addImageToSurface(String key, int x, int y, boolean isBitmap) {
		Message message = Message.obtain();
		message.what = 4118;
		Bundle data = new Bundle();
		data.putString("template", key);
		data.putInt("mXOffset", x);
		data.putInt("mYOffset", y);
		data.putBoolean("isScreen", isBitmap);
		message.setData(data);
		sendMessage(message);
		return 0;
	}
	
	public int removeImage(String key) {
		Message message = Message.obtain();
		message.what = 4119;
		Bundle data = new Bundle();
		data.putString("template", key);		
		message.setData(data);
		sendMessage(message);
		return 0;
	}
	
	public int updateImage(String key, Bitmap bmp) {
		Message message = Message.obtain();
		message.what = 4120;
		Bundle data = new Bundle();
		data.putString("template", key);
		data.putParcelable("bitmap", bmp);
		message.setData(data);
		sendMessage(message);
		return 0;
	}
	
	public int updateImage(String key, String url) {
		Message message = Message.obtain();
		message.what = 4121;
		Bundle data = new Bundle();
		data.putString("template", key);
		data.putString("path", url);
		message.setData(data);
		sendMessage(message);
		return 0;
	}
	
	/**
	 * The message is handed to onUpdateMirror directly instead of being posted, so its what value
	 * goes unused.
	 */
	public int setMirror(boolean mirror) {
		Message message = Message.obtain();
		message.what = 4122;
		Bundle data = new Bundle();
		data.putBoolean("mirror", mirror);
		message.setData(data);
		onUpdateMirror(message);		
		return 0;
	}
		
	public int setImageFilter(String fileter, String template, String image) {
		Message message = Message.obtain();
		message.what = 4123;
		Bundle data = new Bundle();
		data.putString("key", fileter);
		data.putString("filterName", template);
		data.putString("resourcePath", image);
		message.setData(data);
		onUpdatePluFilter(message);
		return 0;
	}
	
	/**
	 * Runs on the camera's callback thread. Resolution (8), initialization result (7) and switch
	 * completion (5) are posted to the handler; stop (10), error (2) and focus (6) reuse the
	 * incoming Bundle with the tag rewritten and go straight to the user.
	 */
	private class CameraEventCallback implements IEvent
	{
		@Override
		public void onEvent(Bundle msg) {
			switch(msg.getInt(EVENT_TAG)){
			// camera resolution known: pick the bitrate by frame size and video mode
			case 8:
				writeTxtToFile("EVENT_CAMERA_RESOLUTION");
				// Tiers by pixel count, then by mode. Example: 1280×720 = 921600 reaches the top
				// tier, where mode 1 gives 2,000,000 bps. 720×720 = 518400 is the middle tier.
				// 640×480 = 307200 falls to the lowest tier, where mode 2 gives 400,000 bps.
				if (mWidth * mHeight >= 1280 * 720) {
					if (mVideo != null) {
						 if (mVideoMode == 0) {
							 mVideo.setBitrate(3000 * 1000);
						 } else if (mVideoMode == 1) {
							 mVideo.setBitrate(2000 * 1000);
						 } else if (mVideoMode == 2) {
							 mVideo.setBitrate(1000 * 1000);
						 } else {
							 mVideo.setBitrate(2000 * 1000);
						 }
					}
				} else if (mWidth * mHeight >= 720*720) {
					if (mVideo != null) {
						 if (mVideoMode == 0) {
							 mVideo.setBitrate(1500 * 1000);
						 } else if (mVideoMode == 1) {
							 mVideo.setBitrate(1000 * 1000);
						 } else if (mVideoMode == 2) {
							 mVideo.setBitrate(750 * 1000);
						 } else {
							 mVideo.setBitrate(1000 * 1000);
						 }
					}
				} else {
					if (mVideo != null) {
						 if (mVideoMode == 0) {
							 mVideo.setBitrate(800 * 1000);
						 } else if (mVideoMode == 1) {
							 mVideo.setBitrate(600 * 1000);
						 } else if (mVideoMode == 2) {
							 mVideo.setBitrate(400 * 1000);
						 } else {
							 mVideo.setBitrate(600 * 1000);
						 }
					}
				}

				// Posting 4116 after setting the bitrate makes EVENT_INITIALIZATION_FINISHED reach
				// the user only once the bitrate is in place.
				if (null != mPublisherHandler)
					mPublisherHandler.sendEmptyMessage(4116);
				Log.d("LivePublisher1", "Camera||CameraEventCallback event EVENT_RESOLUTION mWidth = " + mWidth + " mHeight = " + mHeight);
				break;

			case 10:
				writeTxtToFile("EVENT_CAMERA_STOP");
				Log.e("LiveTestActivity", "EVENT_CAMERA_STOP");
				msg.putInt(EVENT_TAG, EVENT_STOP_CAMERA_RESULT);
				notifyPublisherEvent2User(msg);
				break;
				
			case 2:
				writeTxtToFile("EVENT_CAMERA_ERROR");
				msg.putInt(EVENT_TAG, EVENT_CAMERA_ERROR);
				notifyPublisherEvent2User(msg);
				break;
			case 6:
				msg.putInt(EVENT_TAG, EVENT_CAMERA_FOCUS_COORDINATE);
				notifyPublisherEvent2User(msg);
				break;
			case 5:
				writeTxtToFile("EVENT_CAMERA_SWITCH");
				Message message = Message.obtain();
				message.what = 518;
				sendMessage(message);
				break;			
				
			case 7:
				writeTxtToFile("EVENT_INIT_PUBLISH_RESULT");
				// Posted as 512, which the handler forwards as EVENT_INIT_PUBLISH_RESULT with this
				// arg1.
				message = Message.obtain();
				message.what = 512;
				message.arg1 = msg.getInt("arg1");
				sendMessage(message);
				break;
			}
		}
		
	}

	/**
	 * Runs on the media components' threads. Audio (2) and video (4) write errors are posted as
	 * 4109 and 4110 to start reconnection. Codes 6 and 7 become 257 and 258. Bandwidth (5) and
	 * drop (11) go straight to the user with the tag rewritten.
	 */
	class PublisherMediaEventHandler implements IEvent
    {
		
		@Override
		public void  onEvent(Bundle msg) {			
			switch(msg.getInt(EVENT_TAG)){
			case 2:
				handleAudioStreamWriteError(null);
				break;
				
			case 4:
				handleVideoStreamWriteError(null);
				break;
				
			case 6:
				Message message = Message.obtain();
				message.what = 257;
				sendMessage(message);
				break;
				
			case 7:
				message = Message.obtain();
				message.what = 258;
				sendMessage(message);
				break;

			// bandwidth update
			case 5:
				{
					int outbw = msg.getInt("arg1");
					int inbw = msg.getInt("arg2");
					writeTxtToFile("outBandWidth:" + outbw + " inputBandWidth:" + inbw);
					msg.putInt(EVENT_TAG, EVENT_UPDATE_BANDWIDTH_RESULT);	
					notifyPublisherEvent2User(msg);
				}
				break;

			case 11:
				 msg.putInt(EVENT_TAG, EVENT_CALLBACK_DROP);
				 notifyPublisherEvent2User(msg);
				break;
			}
			
			
		}
    }
}
