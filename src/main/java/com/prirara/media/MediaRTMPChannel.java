/*
 * Wraps one native RTMP channel, used either to publish (PUBLISH_MODE) or to play (PLAY_MODE).
 * open creates a native channel id, parses the URL into host, port, app, stream name and stream
 * id, then opens the native channel. sendAudio and sendVideo push data through that id. close
 * releases the id and drops the callback. The on* methods hand events, parameters and data to the
 * registered IMediaRTMPCallback under mCallbackLock, and the data methods drop their input while
 * the channel is paused.
 */
package com.prirara.media;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaRTMPChannel {
	
	private final String TAG = "MediaRTMPChannel";

	/**
	 * Native channel handle; 0 means no channel. It is set by create() in open and reset in close,
	 * and the send methods return -1 while it is 0.
	 */
	private int mchannelid;
	
	private String mopenUrl;
	
	private int mopenMode;
	
	/**
	 * Event codes handed unchanged to the callback through onEvent.
	 */
	static final int ON_STRAM_BEGIN        = 0x0000;
	static final int ON_EOF_STREAM         = 0x0001;
	static final int ON_READ_PACKET_ERROR  = 0x0002;
	static final int ON_DRY_STREAM         = 0x0003;
	static final int ON_STRAM_NOT_ONLINE   = 0x0004;
	static final int ON_CONNECT_SERVER     = 0x0005;
	static final int ON_DISCONNECT_SERVER  = 0x0006;
	static final int ON_PAUSE_STREAM       = 0x0007;
	static final int ON_STREAM_BEGIN       = 0x0008;
	static final int ON_STRAM_CHANNEL_DISCONNECT = 0x0009;
	static final int ON_CONNECT_ERROR      = 0x000a;
	static final int ON_CONNECT_SUCCESS    = 0x000b;
	static final int ON_FIRST_RENDER       = 0x000c;
	static final int ON_PLAY2_EOF_STREAM   = 0x000d;
	static final int ON_PLAY_START_STREAM  = 0x000e;
	static final int ON_PLAY_PAUSE_RESPONSE = 0x000f;
	static final int ON_STOP_STREAM         = 0x0010;
	static final int PUBLISH_MODE          = 0;
	static final int PLAY_MODE             = 1;
	/**
	 * Static, so it is shared by every instance and holds the URL up to its last '/' from
	 * whichever instance parsed most recently.
	 */
	private static String mStrTcUrl = "";
	
	static{
		// Runs once when the class is initialized, before any native method can be called; the
		// three libraries are loaded in this order.
		try{
			System.loadLibrary("rtmp");
			System.loadLibrary("srs_rtmp");
			System.loadLibrary("rtmpjni");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private String mStrSwfUrl = "";	/*< swf player url */
	private String mStrPageUrl  = ""; /*< web page url */
	private String mStrHost = "";	    /*< stream host ip addr */
	private String mStrAppName = "";   /*< application name */
	private String mStrStreamName = "";   /*< stream name */
	private String mStreamId = "";
	private int port = 0;
	
	private long mEnterRoomTimestamp = 0;
	
	/**
	 * Volatile so that a value written by setIsPause is seen by whatever thread runs the on* data
	 * methods, which read it without taking the lock.
	 */
	private volatile boolean mIsPause = false;
	
	private String mPlaySource = "android";
	private String mPlay2Url;
	
	private String mChannelBecause = "playclient";
	
	private String mIpType = "Undefine";
	
	private static final Pattern rtmpUrlPattern = Pattern
			.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");
	
	/**
	 * Used with matches(), so the whole string must start with a character other than '/'.
	 * group(0) is then the entire input.
	 */
	private static final Pattern rtmpPlay2UrlPattern = Pattern
			.compile("([^/]+)(/(.*))*$");
	
	static String getStrTcUrl(){
		return mStrTcUrl;
	}

	void setIsPause(boolean ispause){
		mIsPause = ispause;
	}
	
	private final Object mCallbackLock = new Object();
	private IMediaRTMPCallback mRtmpCallback;
	
	private int mNetHostType = -1;
	private String mHostName;
	private String mHostAddr;
	
	public int getNetHostType() {
		return mNetHostType;
	}
	
	public void setNetHostType(int iHostType) {
		mNetHostType = iHostType;
		if(mHostAddr != null){
			int nCount = mHostAddr.replaceAll("\\d", "").length();
			if(nCount == 3){
				mNetHostType = 1;
			}else{
				mNetHostType = 2;
			}
		}
	}
	
	void setHostName(String strName){
		mHostName = strName;
	}
	
	void setHostAddr(String strIp){
		mHostAddr = strIp;
	}
	
	/**
	 * Every call creates a new native id. The buffer size is 0xFFFF and the retry count is 10. A
	 * nonzero native result is mapped through RTMPErrorCode. The mode is recorded only on success,
	 * but the id stays set, so close still releases it.
	 */
	int open(String url, int openMode) {
		mIsPause = false;
		mchannelid = create();
		mopenUrl = url;
		parseRtmp(mopenUrl);
	    int ret = open(mchannelid, url, openMode, 0xFFFF, 10);
		if (ret != 0) {
			return RTMPErrorCode.getErrorCode(ret);
		}

		mopenMode = openMode;
		return 0;
	}

	/**
	 * Performs the same steps as open, but is public.
	 */
	public int open_test(String url, int openMode) {
		mIsPause = false;
		mchannelid = create();
		mopenUrl = url;
		parseRtmp(mopenUrl);
		int ret = open(mchannelid, url, openMode, 0xFFFF, 10);
		if (ret != 0) {
			return RTMPErrorCode.getErrorCode(ret);
		}

		mopenMode = openMode;
		return 0;
	}

	/**
	 * A second call does nothing because the id is already 0. The callback is cleared under the
	 * lock, so a forward already in progress finishes before the callback becomes null.
	 */
	public void close() {
		if (mchannelid == 0) {
			return;
		}

		close(mchannelid);
		synchronized(mCallbackLock){
			mRtmpCallback = null;
		}
		mchannelid = 0;
	}
	
	/**
	 * Any nonzero native result becomes -1, so the native error code is lost.
	 */
	int sendAudio(int audio_format, int nMiniBuffSize,
			int sample_rate, int channel, byte[] bytedata, 
			int datalen, long videotm) {
		
		if (mchannelid == 0) {
			return -1;
		}

		int ret = sendAudio(mchannelid, audio_format,
				nMiniBuffSize, sample_rate, channel, bytedata, datalen,
				videotm);

		if (ret != 0) {
			return -1;
		}

		return 0;
	}

	public int sendVideo(byte[] bytedata, int datalen, int flag,
			int videotm) {

		if (mchannelid == 0) {
			return -1;
		}

		int ret = sendVideo(mchannelid, bytedata, datalen, flag, videotm);

		if (ret != 0) {
			return -1;
		}

		return 0;
	}

	/**
	 * init and destroyed have no effect and init always reports 0.
	 */
	int init() {

		return 0;

	}

	void destroyed() {

		return;

	}

	/**
	 * Unlike the data methods, events are forwarded even while paused.
	 */
	void onEvent(int nEvent) {
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onEvent(nEvent);
		}
	}

	void onAudioDataParam(int samplerate, int channels, int bit_per_sample,
			 int frameSizeInBytes, int audio_fmt, int bitrate) {
		if (mIsPause)
			return;
		
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onAudioDataParam(samplerate, channels,
					bit_per_sample, frameSizeInBytes, audio_fmt, bitrate);
		}
	}

	/**
	 * ByteBuffer.wrap shares the array without copying it, and the buffer covers the whole array.
	 * The valid byte count travels separately as length.
	 */
	void onRecvAudioData(byte[] data, int timetag, int length) {
		if (mIsPause)
			return;
		
		ByteBuffer videoBuffer = ByteBuffer.wrap(data);
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onRecvAudioData(videoBuffer, timetag, length);
		}
	}

	/**
	 * This and onRecvJniStatics ignore their input.
	 */
	void onVideoDataParam(int frameWidth) {
		return;
	}
	
	void onRecvJniStatics(int total, int bitRate, int framerate){
		return;
	}
	
	/**
	 * datasize is not passed on; the buffer always spans the whole array.
	 */
	void onRecvVideoSpsData(byte[] data, int datasize, int timetag, int frameRate) {
		if (mIsPause)
			return;
		
		ByteBuffer videoBuffer = ByteBuffer.wrap(data);
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onRecvVideoSpsData(videoBuffer, timetag, frameRate);
		}
	}

	void onRecvVideoPpsData(byte[] data, int datasize) {
		if (mIsPause)
			return;
		
		ByteBuffer videoBuffer = ByteBuffer.wrap(data);
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onRecvVideoPpsData(videoBuffer);
		}
	}

	void onRecvVideoData(byte[] data, int timetag, boolean isInputKey) {
		if (mIsPause)
			return;
		
		ByteBuffer videoBuffer = ByteBuffer.wrap(data);
		synchronized(mCallbackLock){
			if(null == mRtmpCallback){
				return;
			}
			mRtmpCallback.onRecvVideoData(videoBuffer,
					timetag, isInputKey);
		}
	}

	void setEnterRoomTimeStamp(long EnterRoomTimestamp){
		mEnterRoomTimestamp = EnterRoomTimestamp;
	}
	
	/**
	 * Replaces only the stored URL; host, app and stream id are not parsed again.
	 */
	void setReconnectUrl(String reconnectUrl){
		mopenUrl = reconnectUrl;
	}

	String getOpenUrl(){
		return mopenUrl;
	}
	
	void setPlaySource(String playSource){
		mPlaySource = playSource;
	}
	
	String getPlaySource(){
		return mPlaySource;
	}
	
	void setPlay2Url(String play2Url){
		mPlay2Url = play2Url;
	}
	
	String getPlay2Url(){
		return mPlay2Url;
	}
	
	void setChannelBecause(String because){
		mChannelBecause = because;
	}
	
	String getChannelBecause(){
		return mChannelBecause;
	}
	
	/**
	 * Passing null clears the callback, which makes every on* method return early.
	 */
	void setRtmpCallback(IMediaRTMPCallback cb){
		synchronized(mCallbackLock){
			if(null != mRtmpCallback){
				mRtmpCallback = null;
			}
			mRtmpCallback = cb;
		}
	}
	
	/**
	 * Keeps the part before the first '?'. For example, "room1?k=v" gives stream id "room1". Input
	 * starting with '/' does not match and leaves the id unchanged.
	 */
	void setPlay2RoomId(String url){
		
        Matcher matcher = rtmpPlay2UrlPattern.matcher(url);
        if (matcher.matches()) {
            String[] urls = matcher.group(0).split("\\?");
            mStreamId = urls[0];
        }
	}
	
	String getStreamId(){
		return mStreamId;
	}
	
	/**
	 * A URL that does not match leaves every field, including the shared mStrTcUrl, as the
	 * previous parse set it. The port defaults to 1935 when none is given, and the stream id is
	 * the stream name up to its first '?'.
	 */
	private void parseRtmp(String url){
		Matcher matcher = rtmpUrlPattern.matcher(url);
        if (matcher.matches()) {
        	mStrTcUrl = url.substring(0, url.lastIndexOf('/'));
        	mStrSwfUrl = "";
        	mStrPageUrl = "";
        	mStrHost = matcher.group(1);
        	String strPort = matcher.group(3);
        	port = (strPort != null) ? Integer.parseInt(strPort) : 1935;
        	mStrAppName = matcher.group(4);
    		mStrStreamName = (matcher.group(6) != null) ? matcher.group(6) : "";
    		
    		String[] urls = mStrStreamName.split("\\?");
    		mStreamId = urls[0];
        }
	}

	// JNI method
	// rtmp module
	private native int create();

	/**
	 * Returns 0 on success; the Java open treats any other value as an error code.
	 */
	private native int open(int id, String url, int openMode,
			int bufferSize, int retry);

	private native int close(int id);

	private native int sendAudio(int id, int audio_format, int nMiniBuffSize,
			int sample_rate, int channel, byte[] bytedata, int datalen,
			long videotm);

	private native int sendVideo(int id, byte[] bytedata, int datalen,
			int flag, int videotm);
}
