/*
 * Forwards encoded audio and video frames to an RTMP publishing channel from a dedicated handler
 * thread. open() creates the channel, the frame caches and the worker thread. write() wraps each
 * frame in a message that ProcessHandler dispatches by type to writeAudio or writeVideo, which
 * assign track ids, cache frames while the other declared track has produced nothing, flush those
 * caches and then send. A send failure clears the lock-guarded channel-state flag and raises an
 * event; reconnect() reopens the channel and replays the saved audio and video config buffers
 * before setting the flag again. A traffic-statistics callback averages transmit rates and reports
 * them with the input bandwidth measured on the worker thread.
 */
package com.prirara.media;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prirara.utils.ByteBufferList;
import com.prirara.utils.IEvent;
import com.prirara.utils.ITrafficStatsTask;
import com.prirara.utils.TrafficStatistic;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaRTMPSink extends AMediaSink{
    private final String TAG  = "MediaRTMPSink";
    private MediaRTMPChannel mRtmpChannel;
    private boolean mHasAudioTrack = false;
    private boolean mHasVideoTrack = false;
    private HandlerThread mThread;
    private ProcessHandler mHandler;
    private boolean mIsOpen;
    private ByteBufferList mVideoDataList;
    private ByteBufferList mAudioDataList;
    private ArrayList<MediaCodec.BufferInfo> mVideoDataInfoList;
    private ArrayList<MediaCodec.BufferInfo> mAudioDataInfoList;
    private String mPubRtmpUrl;
    private int mAudioTrackId = -1;
    private int mVideoTrackId = -1;
    /**
     * Byte count and window start for the input bandwidth; mInputBandwidth holds the last computed
     * rate, in kilobits per second.
     */
    private long mInputIntervalBytes = 0;
    private long mInputBandwidthUpdateTime = 0;
    private int mInputBandwidth = 0;
    /**
     * Uptime of the last video frame handled on the worker thread; 0 means there is no reference
     * yet, so the next frame starts the gap timer instead of measuring a gap.
     */
    private long preUpTime = 0;
    private boolean mNeedKeyFrame = false;
    private boolean findIframe = false;
    private int counts = 0;
    private IEvent mEventCallBack = null;
    private long mNativeHandle;
    /**
     * Guards mRtmpChannelState, which open and reconnect write from the caller's thread while the
     * worker thread reads and clears it.
     */
    private final Object mRtmpChannelLock = new Object();
    private boolean mRtmpChannelState = false;
    /**
     * Shared counter behind both track ids: the first track to reach its write method gets 0 and
     * the other gets 1, e.g. audio first gives mAudioTrackId 0 and mVideoTrackId 1.
     */
    private int trackID = -1;
    /**
     * Copy of the first audio buffer passed to sendAudio, kept for reconnect to replay.
     */
    private ByteBuffer mAudioSpefic = null;
    /**
     * Copy of the latest video buffer flagged BUFFER_FLAG_CODEC_CONFIG; each new config buffer
     * replaces it.
     */
    private ByteBuffer mVideoSpsPpsefic = null;
    /**
     * Transmit-rate samples from TrafficStats, averaged and cleared once six have been collected.
     */
    private ArrayList<Integer> mTxBitsPersSeconds = new ArrayList<>();
    private int mTxBitsPerSecond;
    /**
     * Last timestamps sent, truncated to 32 bits; reconnect reuses them when it replays the config
     * buffers.
     */
    private int mAudioSendTimeStamp;
    private int mVideoSendpts;
    private int mVideoSenddts;
    private TrafficStatistic mTrafficStatistics = new TrafficStatistic(new TrafficStats(), 5000);

    public MediaRTMPSink() {
    }

    public void setPublishUrl(String url) {
        mPubRtmpUrl = url;
    }

    public void setEventCallBack(IEvent evt) {
        mEventCallBack = evt;
    }

    @Override
    public void setEvent(IEvent evt) {

    }

    @Override
    public int setUrl(String url) {
        return 0;
    }

    @Override
    public int addAudioSource(int channelCount, int sampleRate, int bitrate) {
        return 0;
    }

    @Override
    public int addVideoSource(int codecID, int pixelFormat, int frameRate, int bitrate) {
        return 0;
    }

    public void setChannelNetType(int netType) {

    }

    @Override
    public int open(String url, int channels, int sampleRate, int videoSize, boolean hasVideo, boolean hasAudio) {
        return 0;
    }

    /**
     * Replays the saved audio config and video config buffers on a fresh connection, then marks
     * the channel up. Returns -1 if the open fails or the buffer of an opened track has not been captured yet (the
     * channel is closed in both cases), -7 if the audio send fails and -8 if the video send fails.
     */
    public int reconnect() {
        // Reuses the channel object created by open, so the callback set there stays attached.
        String url = mPubRtmpUrl;
        int ret = mRtmpChannel.open(url,0 );
        if (ret != 0) {
            mRtmpChannel.close();
            return -1;
        }

        // Both config buffers must exist for declared tracks, e.g. video declared but no
        // config-flagged frame sent yet gives -1.
        if((mHasAudioTrack && mAudioSpefic == null) || (mHasVideoTrack && mVideoSpsPpsefic == null)){
            Log.e(TAG,"mAudioSpefic == null || mVideoSpsPpsefic == null");
            mRtmpChannel.close();
            return -1;
        }
        if (mHasAudioTrack) {
            // A failed replay returns without closing the channel or setting the state flag, so
            // the worker keeps treating the channel as down.
            ret =  mRtmpChannel.sendAudio(10,3,1,1,mAudioSpefic.array(),mAudioSpefic.remaining(),mAudioSendTimeStamp);
            if(ret != 0)
            {
                return -7;

            }
        }
        if (mHasVideoTrack) {
            ret = mRtmpChannel.sendVideo(mVideoSpsPpsefic.array(),mVideoSpsPpsefic.remaining(),mVideoSenddts, mVideoSendpts);
            if(ret != 0)
            {
                return -8;

            }
        }
        // Frames resume on the worker only after every replay has succeeded.
        setRtmpChannelState(true);
        return 0;
    }

    @Override
    public int open(String url, boolean hasVideo, boolean hasAudio) {
        // Stays false until all resources exist, so close() after a failed open does nothing.
        mIsOpen = false;
        mPubRtmpUrl = url;
        mHasAudioTrack = hasAudio;
        mHasVideoTrack = hasVideo;
        mRtmpChannel = new MediaRTMPChannel();
        mRtmpChannel.setRtmpCallback(new RtmpCallBack());
        // On failure the channel's own nonzero code is returned after closing it; no caches or
        // worker thread are created.
        int ret = mRtmpChannel.open(mPubRtmpUrl, 0);
        if(ret != 0) {
            mRtmpChannel.close();
            return ret;
        }
        else
        {
            setRtmpChannelState(true);
        }
        mVideoDataList = new ByteBufferList();
        mAudioDataList = new ByteBufferList();
        mVideoDataInfoList = new ArrayList<MediaCodec.BufferInfo>();
        mAudioDataInfoList = new ArrayList<MediaCodec.BufferInfo>();
        mTrafficStatistics.start();
        // ProcessHandler is bound to this thread's looper, so all frame handling, caching and
        // sending runs on one thread in the order write() was called.
        mThread = new HandlerThread("RtmpSinkProcess");
        mThread.start();
        mHandler = new ProcessHandler(mThread.getLooper());
        mIsOpen = true;
        // Clears the key-frame gating so the first video frame starts a fresh gap measurement.
        preUpTime = 0;
        mNeedKeyFrame = false;
        return 0;
    }

    @Override
    public int open(Context context, String url, boolean hasVideo, boolean hasAudio) {
        return open(url, hasVideo, hasAudio);
    }

    @Override
    public void close() {
        // The flag makes repeated close() calls harmless.
        if (mIsOpen) {
            mIsOpen = false;
            mTrafficStatistics.stop();
            // Drops frame messages still queued before the looper quits.
            mHandler.removeMessages(801);
            mThread.quit();
            // The cache methods return 0 and the flush loops stop when these lists are null, so
            // frames handled late do not touch released caches.
            mVideoDataList = null;
            mAudioDataList = null;
            mVideoDataInfoList = null;
            mAudioDataInfoList = null;
            mRtmpChannel.close();
        }
    }

    @Override
    public int reOpen() {
        return reconnect();
    }

    private void setRtmpChannelState(boolean state) {
        synchronized (mRtmpChannelLock) {
            mRtmpChannelState = state;
        }
    }

    private boolean getRtmpChannelState() {
        synchronized (mRtmpChannelLock) {
            return mRtmpChannelState;
        }
    }

    private void notifyEvent(Bundle evt) {
        if (mEventCallBack != null) {
            mEventCallBack.onEvent(evt);
        }
    }

    /**
     * Adds len and recomputes only once at least 30 s have passed since the window start; the
     * first call just sets that start.
     */
    private void updateInputBandwidth(int len) {
        mInputIntervalBytes += len;
        if (mInputBandwidthUpdateTime == 0) {
            mInputBandwidthUpdateTime = SystemClock.uptimeMillis();
        }
        long offset = SystemClock.uptimeMillis() - mInputBandwidthUpdateTime;
        if(offset >= 30*1000)
        {
            // Bits are truncated to whole thousands, then divided by milliseconds, which gives
            // kbit/s, e.g. 3,750,000 bytes over 30,000 ms: 30,000,000 bits / 30,000 = 1000.
            mInputBandwidth = (int)((mInputIntervalBytes * 8 / 1000 * 1000) / offset);
            mInputIntervalBytes = 0;
            mInputBandwidthUpdateTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public int write(byte[] data, int type, int len, int flag, long stamp) {
        // Empty input is ignored and reported as success.
        if (data == null || len == 0) {
            return 0;
        }
        MediaData mediaData = new MediaData(data, type, len, flag, stamp);
        Message msg = Message.obtain();
        msg.what = 801;
        msg.obj = mediaData;
        // Returns 0 at once; send failures reach the caller only as events.
        mHandler.sendMessage(msg);
        return 0;
    }

    private class ProcessHandler extends Handler {
        ProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 801:
                    int ret = 0;
                    MediaData mediaData = (MediaData) msg.obj;
                    // Every frame counts toward input bandwidth, including frames that are later
                    // dropped.
                    updateInputBandwidth(mediaData._size);
                    switch (mediaData._type) {
                        case 0:
                            // While the channel is down, audio frames are dropped without any
                            // event.
                            if (getRtmpChannelState() == false) {
                                break;
                            }
                            ret = writeAudio(mediaData._data, mediaData._size, mediaData._flag, mediaData._timestamp);
                            if (ret != 0) {
                                // An audio failure also resets the gap timer and forces the next
                                // video frame to be a key frame; event 2 fires only on the
                                // transition from up to down.
                                preUpTime = 0;
                                mNeedKeyFrame = true;
                                if (getRtmpChannelState()) {
                                    setRtmpChannelState(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("event", 2);
                                    notifyEvent(bundle);
                                }
                            }
                            break;
                        case 1:
                            // Each video frame dropped while the channel is down raises event 11.
                            if (getRtmpChannelState() == false) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("event",  11);
                                notifyEvent(bundle);
                                break;
                            }
                            // a gap of more than 500 ms between video frames requires a new key frame
                            if (preUpTime == 0) {
                                preUpTime = SystemClock.uptimeMillis();
                            } else {
                                // Example: frames handled at 1000 ms and 1600 ms give a 600 ms
                                // gap, which sets mNeedKeyFrame.
                                if (SystemClock.uptimeMillis() - preUpTime > 500) {
                                    mNeedKeyFrame = true;
                                }
                                preUpTime = SystemClock.uptimeMillis();
                            }
                            // Non-key frames are discarded, each with event 11, until a key frame
                            // clears the flag and is sent.
                            if (mNeedKeyFrame) {
                                if (mediaData.isKeyFrame()) {
                                    mNeedKeyFrame = false;
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("event",  11);
                                    notifyEvent(bundle);
                                    break;
                                }
                            }
                            if (mNeedKeyFrame == false) {
                                ret = writeVideo(mediaData._data, mediaData._size, mediaData._flag, mediaData._timestamp);
                                if (ret != 0) {
                                    // Same recovery as audio, but with event 4 on the transition
                                    // and event 11 after every failed video send.
                                    preUpTime = 0;
                                    mNeedKeyFrame = true;
                                    if (getRtmpChannelState()) {
                                        setRtmpChannelState(false);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("event", 4);
                                        notifyEvent(bundle);
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("event",  11);
                                    notifyEvent(bundle);
                                }
                            }
                            break;
                    }
                    break;
            }
        }

    }
    /**
     * Returns 0 without sending when no audio track was declared; the first audio frame takes the
     * next track id.
     */
    private int writeAudio(byte[] buffer, int size, int flag, long stamp)
    {
        if (mHasAudioTrack == false) {
            return 0;
        }
        if (!isAudioTrackInited()) {
            mAudioTrackId = ++trackID;
        }
        // Caches a private copy while video is declared but has no id yet, so the cached frame
        // does not share the caller's array.
        if (waitVideoTrack() == true) {
            byte[] byteArray = new byte[size];
            System.arraycopy(buffer, 0, byteArray, 0, size);
            ByteBuffer cloneBuffer = ByteBuffer.wrap(byteArray);
            return cacheAudioData(cloneBuffer, size, flag, stamp);
        }
        // Cached frames go out before the current one, keeping the send order the same as the
        // write order.
        if (flushCachedAudioData() != 0) {
            return -7;
        }

        if (sendAudio(buffer, size, flag, stamp) != 0) {
            return -7;
        }
        return 0;
    }
    /**
     * The first buffer sent becomes the audio config that reconnect replays.
     */
    private int sendAudio(byte[] buffer, int size, int flag, long stamp)
    {
        int ret;
        if(mAudioSpefic == null)
        {
            mAudioSpefic = ByteBuffer.allocate(size);
            mAudioSpefic.put(buffer, 0, size);
            ((Buffer) mAudioSpefic).flip();
        }
        // Keeps the low 32 bits and casts to int, e.g. 5,000,000,000 becomes 705,032,704; values
        // from 2^31 up become negative.
        mAudioSendTimeStamp = (int)(stamp % 0x100000000L);
        ret = mRtmpChannel.sendAudio(10,3, 1,1,buffer,size,mAudioSendTimeStamp);
        if (ret != 0) {
            return -7;
        }
        return 0;
    }
    /**
     * Writes seven bytes, so packet needs at least that length; length is split with bits above 10
     * in byte 3, bits 3 to 10 in byte 4 and the low three bits in the top of byte 5.
     */
    private void addADTStoPacket(byte[] packet, int length) {
        // fill in ADTS data
        packet[0] = (byte) 0x0F;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) 0x50;
        packet[3] = (byte) (0x40 + (length >> 11));
        packet[4] = (byte) ((length & 0x07ff) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
    private boolean isAudioTrackInited()
     {
          return (mAudioTrackId != -1);
     }
    /**
     * Data and info lists are parallel: the entry at each index describes the buffer queued at the
     * same position, with offset 0, size len, stamp as presentation time and s as flags.
     */
    private int cacheAudioData(ByteBuffer data, int len, int s, long stamp) {
        ByteBufferList dataList = mAudioDataList;
        ArrayList<MediaCodec.BufferInfo> infoList = mAudioDataInfoList;
        if (dataList == null || infoList == null) {
            return 0;
        }
        dataList.put(data);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, len, stamp, s);
        infoList.add(info);
        return 0;
    }

    /**
     * Sends cached frames in queue order, taking the matching info from index 0; the first failed
     * send returns -7, while an exception is logged and the method returns 0.
     */
    private int flushCachedAudioData() {
        try {
            while (mAudioDataList != null && !mAudioDataList.isEmpty()) {
                ByteBuffer data = mAudioDataList.get();
                MediaCodec.BufferInfo info = mAudioDataInfoList.remove(0);
                if (sendAudio(data.array(), info.size, info.flags, info.presentationTimeUs) != 0) {
                    return -7;
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"LiveMediaRTMPSink||flushCachedAudioData|"+"an exception occured");
        }
        return 0;
    }

    /**
     * True when audio is declared but no audio frame has reached writeAudio yet.
     */
    private boolean waitAudioTrack() {
        return mHasAudioTrack == true && mAudioTrackId == -1;
    }

    private boolean waitVideoTrack() {
        return mHasVideoTrack == true && mVideoTrackId == -1;
    }
    /**
     * Mirrors writeAudio: assigns the video id, caches while audio is still pending, flushes the
     * video cache, then sends, returning -8 on any failure.
     */
    private int writeVideo(byte[] buffer, int size, int flag, long stamp)
    {
        if (mHasVideoTrack == false) {
            return 0;
        }
        if (!isVideoTrackInited()) {
            mVideoTrackId = ++trackID;
        }

        if (waitAudioTrack() == true) {
            byte[] byteArray = new byte[size];
            System.arraycopy(buffer, 0, byteArray, 0, size);
            ByteBuffer cloneBuffer = ByteBuffer.wrap(byteArray);
            return cacheVideoData(cloneBuffer, size, flag, stamp);
        }
        if (flushCachedVideoData() != 0) {
            return -8;
        }

        if (sendVideo( buffer,  size,  flag,  stamp) != 0) {
            return -8;
        }
        return 0;
    }
    /**
     * Creates the file if needed and overwrites it with content; exceptions are printed, not
     * thrown.
     */
    public void writeFileData(String filePath,byte[] content) {
        Log.e("writeFileData",filePath);
        try {
            File destDir = new File(filePath);
            if (!destDir.exists()) {
                destDir.createNewFile();
            }
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(destDir);
            outputStream.write(content);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * DTS is set equal to PTS, both the stamp truncated to 32 bits.
     */
    private int sendVideo(byte[] buffer, int size, int flag, long stamp) {
        int ret;
        mVideoSendpts = (int)(stamp % 0x100000000L);
        mVideoSenddts = mVideoSendpts;
        if ((flag & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mVideoSpsPpsefic = ByteBuffer.allocate(size);
            mVideoSpsPpsefic.put(buffer, 0, size);
            ((Buffer) mVideoSpsPpsefic).flip();
        }

        ret = mRtmpChannel.sendVideo(buffer, size, mVideoSenddts,mVideoSendpts);
        if (ret != 0) {
            return -8;
        }
        return 0;
    }
    /**
     * Reads byte 4, so body needs at least five bytes; the hex round trip yields the same value
     * from 0 to 255, and the low five bits decide, e.g. 0x65 & 0x1f = 5 gives true, 0x41 & 0x1f =
     * 1 gives false.
     */
    boolean isKeyFrame(byte[] body){
        boolean isIframe = false;
        int data = Integer.parseInt(Integer.toHexString(body[4]&0xFF),16);
        int data_type = data & 0x1f;
        if (data_type == 0x05)// 如果i帧前面h264h头后面第一位是65 p帧就是41
            isIframe = true;
        return isIframe;
    }
    /**
     * Same parallel-list layout as cacheAudioData, for video frames held while audio is still
     * pending.
     */
    private int cacheVideoData(ByteBuffer data, int len, int s, long stamp) {
        ByteBufferList dataList = mVideoDataList;
        ArrayList<MediaCodec.BufferInfo> infoList = mVideoDataInfoList;
        if (dataList == null || infoList == null) {
            return 0;
        }
        dataList.put(data);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, len, stamp, s);
        infoList.add(info);
        return 0;
    }

    /**
     * Video counterpart of flushCachedAudioData, returning -8 on the first failed send.
     */
    private int flushCachedVideoData() {
        try {
            while (mVideoDataList != null && !mVideoDataList.isEmpty()) {
                ByteBuffer data = mVideoDataList.get();
                MediaCodec.BufferInfo info = mVideoDataInfoList.remove(0);

                if (sendVideo(data.array(), info.size, info.flags,  info.presentationTimeUs) != 0) {
                    return -8;
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"LiveMediaRTMPSink||flushCachedVideoData|"+"an exception occured");
        }
        return 0;
    }

    private boolean isVideoTrackInited()
    {
        return (mVideoTrackId != -1) ;
    }
    /**
     * Each callback adds a sample; at six samples it averages them, clears the list, and, if a
     * callback is set, reports event 5 with arg1 in kbit/s and arg2 as the input bandwidth, e.g.
     * an average of 1,200,000 gives arg1 1200.
     */
    private class TrafficStats implements ITrafficStatsTask{
        public TrafficStats(){

        }
        public void trafficStats(long time,long bitspersecond)
        {
            mTxBitsPersSeconds.add((int)bitspersecond);
            int count = mTxBitsPersSeconds.size();
            if(count >= 6){
                mTxBitsPerSecond = 0;
                for(int i = 0;i < count;i++){
                    mTxBitsPerSecond += mTxBitsPersSeconds.get(i);
                }
                mTxBitsPerSecond /= count;
                mTxBitsPersSeconds.clear();
                if(mEventCallBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt( "event", 5);
                    bundle.putInt("arg1", mTxBitsPerSecond / 1000);
                    bundle.putInt("arg2",  mInputBandwidth);
                    Log.d("MediaSRTMPink", "MediaSRTMPink||Traffic stats|txbps = " + mTxBitsPerSecond/1000 + " ibd = " + mInputBandwidth);
                    mEventCallBack.onEvent(bundle);
                }
            }
        }
    }
    /**
     * Forwards every channel event code under the "event" key, the same key the sink uses for its
     * own codes, and then logs it; the receive callbacks only log.
     */
    private class RtmpCallBack implements IMediaRTMPCallback {

        public void onEvent(int msg) {
            Log.d(TAG, "RtmpCallBack||onEvent msg=" + msg);
            Message m = Message.obtain();
            m.what = msg;
            Bundle bundle = new Bundle();
            bundle.putInt("event", m.what);
            notifyEvent(bundle);
            switch (msg) {
                case 0:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_STRAM_BEGIN");
                    break;
                case 1:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_EOF_STREAM");
                    break;
                case 2:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_READ_PACKET_ERROR");
                    break;
                case 3:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_DRY_STREAM");
                    break;
                case 4:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_STRAM_NOT_ONLINE");
                    break;
                default:
                    Log.d(TAG, "RtmpCallBack||onEvent UNKOWN");
                    break;
            }
        }

        public void onAudioDataParam(int audioformat, int audiotype, int samplerate, int channel, int sample_fmt, int profile) {
            Log.d(TAG, "RtmpCallBack||onAudioDataParam audioformat=" + audioformat + "audiotype=" + audiotype + "samplerate=" + samplerate + " channel=" + channel + " sample_fmt=" + sample_fmt);
        }

        public void onRecvAudioData(ByteBuffer data, int len, int audiType) {
            Log.d("MediaRTMPSink", "RtmpCallBack||onRecvAudioData len=" + data.capacity());
        }

        public void onVideoDataParam(int videoformat) {
            Log.d(TAG, "RtmpCallBack||onVideoDataParam videoformat=" + videoformat);
        }

        public void onRecvVideoSpsData(ByteBuffer data, int len, int videType) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoSpsData len=" + data.capacity());
        }

        public void onRecvVideoPpsData(ByteBuffer data) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoPpsData len=" + data.capacity());
        }

        public void onRecvVideoData(ByteBuffer data, int len, boolean frameType) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoData sss len=" + data.capacity());
        }
    }

}
