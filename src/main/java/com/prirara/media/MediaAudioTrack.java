/*
 * Captures PCM audio from a microphone or a file source and encodes it for an AMediaSink, using
 * two long-lived worker threads that init starts and release stops. The read thread pulls
 * 4096-byte chunks from mAudioSource into mReadBuffers. The record thread regroups them into full
 * 4096-byte blocks, feeds FFAudioEncoder, and writes the encoder config and then timestamped
 * packets to the sink. Each start overload first ends any running session: it raises mbExit and
 * waits on mSetSource for the read thread. It then builds a new source and wakes both threads
 * through mReadWait and mRecordWait.
 */
package com.prirara.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.prirara.utils.Condition;
import com.prirara.utils.FileReader;
import com.prirara.utils.IEvent;
import com.prirara.utils.ISimpleEvent;
import com.prirara.utils.MediaUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/*
 * 读取线程从音频源读取数据放入缓冲，录制线程把缓冲里的数据编码后写入 AMediaSink
 */
public class MediaAudioTrack {
	private static final int PLAY = 0;
	private static final int RECORD = 1;
	private static final int MIC = 0;
	private static final int FILE = 1;
	private static final String TAG = "AudioProcesser";

	private Context mContext;
	private ISimpleEvent mFinishedEvent; // 完成事件

	private ReadThread mReadThread;
	/**
	 * Wakes the read thread for a new session; mReadPause parks it while paused, and mSetSource is
	 * signalled when its read loop ends.
	 */
	private Condition mReadWait = new Condition();
	private Condition mReadPause = new Condition();
	private Condition mSetSource = new Condition();

	private IEvent mAudioCallBack;
	private IEvent mAudioPlayerListener;
	private boolean mbInit; // 是否已经初始化
	private boolean mPause; // 是否暂停
	/**
	 * Starts true so the first start does not wait for a read loop that never ran; the worker
	 * threads clear it when a session begins.
	 */
	private boolean mbExit; // 是否退出
	private boolean mState; // 是否开始工作

	private MediaAudioSourceMic mAudioSource; // 音频读取数据对象

	// 读取设置
	private int mSampleRate; // 采样率
	private int mSampleBits; // 采样位数(字节长)
	/**
	 * An AudioFormat channel mask: 12 for stereo, 16 (input) or 4 (output) for mono.
	 */
	private int mChannel; // 声道配置
	private int mChannels; // 声道数
	private int mSourceType; // 源类型，文件或麦克风
	private int mSourceDestion; // 源用于实时录制还是单纯播放
	/**
	 * Offset added to the source position by getCurrentPosition; set by seek and by the
	 * file-to-sink start.
	 */
	private int mMusicStartPosition; // 音乐开始位置
	private int mMusicStopPosition; // 音乐结束位置

	// 自己录像
	private RecordThread mRecordThread;
	private Condition mRecordWait = new Condition();
	private final Object mEncodeBufferLock = new Object(); // 保护编码
	/**
	 * Chunks handed from the read thread to the record thread; every access holds mReadBufferLock.
	 */
	private ArrayList<ByteBuffer> mReadBuffers = new ArrayList<ByteBuffer>();
	private final Object mReadBufferLock = new Object();
	private FFAudioEncoder mAudioEncoder;
	private int mBitrate;
	private boolean mChangeSpeed = false;
	private boolean addAdts = false;
	/**
	 * Grows by 4096 per encoded packet written and is the basis of each packet's timestamp.
	 */
	private long mByteCount = 0;
	private long timestamp = 0;
	private AMediaSink mMediaSink;
	private boolean mbStart;
	private float mSpeed;

	// SoundTouch
	private long mSoundTouchID = 0L;
	
	// 播放缓冲
	private AudioTrack mAudioTrack = null;
	private int mMinBufSize = 0;

	/**
	 * Creates both threads without starting them; init starts them, and start only wakes them.
	 */
	public MediaAudioTrack(Context context, ISimpleEvent event) {
		mContext = context;
		mFinishedEvent = event;
		mReadThread = new ReadThread();
		mReadThread.setName("audio-read");
		mRecordThread = new RecordThread();
		mRecordThread.setName("audio-record");

		mbInit = false;
		mPause = false;
		mbExit = true;
		mSpeed = 1.0f;
		mMusicStartPosition = 0;
		mMusicStopPosition = -1;
		mBitrate = 20000;
	}

	public MediaAudioTrack(ISimpleEvent event) {
		mFinishedEvent = event;
		mReadThread = new ReadThread();
		mReadThread.setName("audio-read");
		mRecordThread = new RecordThread();
		mRecordThread.setName("audio-record");

		mbInit = false;
		mPause = false;
		mbExit = true;
		mSpeed = 1.0f;
		mMusicStartPosition = 0;
		mMusicStopPosition = -1;
		mBitrate = 20000;

	}
	
	public void setAudioCallBack(IEvent audioCallBack) {
        mAudioCallBack = audioCallBack;
    }
	
	public void setMicrophoneMute(boolean state) {
        if (mAudioSource != null) {
            mAudioSource.setMute(state);
            Log.d(TAG, "MediaAudioTrack||setMicrophoneMute| set microphone state, mute = " + state);
        }
    }
	
	/**
	 * Only id 11 is handled; it drops every buffered chunk and ignores param.
	 */
	public void control(int id, float param) {
		// 11: 改变声音速度
		if (id == 11) {
			onChangeSoundSpeed(param);
		}
	}
	
	public void setSpeed(float speed) {
		mSpeed = speed;
		mChangeSpeed = true;
	}

	/**
	 * Moves the source using the current stop position and records position so getCurrentPosition
	 * reports absolute time; with no source only the offset changes.
	 */
	public void seek(int position) {
		if(mAudioSource != null) {
			mAudioSource.seek(position, mMusicStopPosition);
		}
		mMusicStartPosition = position;
		Log.e(TAG, "MAT||seek|mMusicStartPosition = " + mMusicStartPosition);
	}

	public void setBitrate(int bitrate) {
		mBitrate = bitrate;
	}

	/**
	 * Only sets the flag; the read thread sees it at the top of its next pass and blocks on
	 * mReadPause.
	 */
	public void pause() {
		mPause = true;
	}

	/**
	 * Wakes the paused read thread, which then clears mPause itself.
	 */
	private void resume() {
		mReadPause.notifyX();
	}

	public boolean getPlayerState() {
		return mPause;
	}

	/**
	 * Example: source at 1500 ms after seek(10000) gives 11500; with no source it returns 0.
	 */
	public long getCurrentPosition() {
		
		if(mAudioSource != null) {
			long curPos = mAudioSource.getCurrentPosition();
			Log.e(TAG, "MAT||getCurrentPosition|curPos = " + curPos+ " realPos = " + (curPos + mMusicStartPosition) 
					+ " mMusicStartPosition = " + mMusicStartPosition);
			return mAudioSource.getCurrentPosition() + mMusicStartPosition;
		}else {
			return 0;
		}
	}

	/**
	 * Only sources with destination PLAY or 2 report a duration; microphone recording returns 0.
	 */
	public int getDuration() {
		
		if (mAudioSource != null && (mAudioSource.getDest() == PLAY || mAudioSource.getDest() == 2)) {
			return mAudioSource.getDuration();
		} else {
			return 0;
		}
	}

	/**
	 * Starts both worker threads once; a repeated call returns 0 without effect.
	 */
	public int init(IEvent audioPlayerListener, IEvent audioCallBack) {
		if (mbInit)
			return 0;
		mbInit = true;
		mState = true;
		mAudioPlayerListener = audioPlayerListener;
		mAudioCallBack = audioCallBack;
		if (mReadThread != null)
			mReadThread.start();
		if (mRecordThread != null)
			mRecordThread.start();
		return 0;
	}

	/**
	 * Clears mState before waking each thread so it leaves its outer loop, then waits for it and
	 * drops it; init cannot start threads again afterwards.
	 */
	public void release() {
		if (!mbInit)
			return;
		mState = false;
		mbInit = false;

		if (mReadThread != null) {
			mReadWait.notifyX();
			MediaUtils.exitThread(mReadThread);
			mReadThread = null;
		}

		if (mRecordThread != null) {
			mRecordWait.notifyX();
			MediaUtils.exitThread(mRecordThread);
			mRecordThread = null;
		}
		releaseAudioTrack();
		Log.d(TAG, "MediaAudioTrack||release|OK");
	}

	/**
	 * Microphone recording into sink. Returns 1 for an unsupported rate, a channel count other
	 * than 1 or 2, or a null sink; 3 if the source fails to start; else 0.
	 */
	public synchronized int start(int samplerate, int channel, int sampleBit, AMediaSink sink, boolean adts) {
		addAdts = adts;
		if (!checkSampleRate(samplerate)) {
			return 1;
		}
		if (!checkChannel(channel)) {
			return 1;
		}
		if (sink == null)
			return 1;

		// A session is still reading: signal exit, unpark a paused reader so it can see the flag,
		// and block until it signals mSetSource.
		if (!mbExit) {
			mbExit = true;
			if (mPause)
				resume();
			mSetSource.waitX();
		}

		if (mAudioSource != null) {
			mAudioSource.stop();
			mAudioSource.release();
		}

		clearBuffers();
		mSampleRate = samplerate;
		mSampleBits = 2;
		mChannel = channel == 2 ? 12 : 16;
		mChannels = channel;

		mAudioSource = new MediaAudioSourceMic();
		mSourceType = MIC;
		mSourceDestion = RECORD;

		mAudioSource.setEventCallback(mAudioCallBack);
		mAudioSource.setDest(RECORD);
		mAudioSource.init(mSampleRate, mChannel, mSampleBits);

		if (mAudioSource.start() != 0) {
			return 3;
		}
		
		
		mMediaSink = sink;
		mReadWait.notifyX();
		mRecordWait.notifyX();

		mbStart = true;
		mByteCount = 0;
		timestamp = 0;
		
		return 0;
	}

	public synchronized int start(String filepath, int startPosition, int stopPosition) {
		if (!FileReader.fileExist(filepath))
			return 1;

		if (!mbExit) {
			mbExit = true;
			if (mPause)
				resume();
			mSetSource.waitX();
		}

		if (mAudioSource != null) {
			mAudioSource.stop();
			mAudioSource.release();
		}

		clearBuffers();
		
		mAudioSource = new MediaAudioSourceMic();
		mAudioSource.setEventCallback(mAudioCallBack);
		mSourceType = FILE;
		mSourceDestion = PLAY;
		mAudioSource.setDest(PLAY);
		mAudioSource.init(filepath, startPosition, stopPosition, true);
		
		mSampleRate = mAudioSource.getSampleRate();
		// Output masks: 12 for stereo, 4 for mono.
		mChannel = mAudioSource.getChannelCount() == 2 ? 12 : 4;
		mChannels = mAudioSource.getChannelCount();
		mSampleBits = mAudioSource.getSampleBits();
		mChannels = mAudioSource.getChannelCount();
		
		mReadWait.notifyX();
		mRecordWait.notifyX();

		mbStart = true;
		return 0;
	}

	/**
	 * File-to-sink recording with local playback through an AudioTrack. When paused, the current
	 * source is kept and resumed with the new sink, so mAudioSource must already exist in that
	 * case.
	 */
	public synchronized int start(String filepath, int startPosition, int stopPosition, AMediaSink sink) {
		if (!FileReader.fileExist(filepath))
			return 1;
		if (sink == null) {
			return 1;
		}

		if (mPause) {
			mMediaSink = sink;
			mSampleRate = mAudioSource.getSampleRate();
			mSampleBits = mAudioSource.getSampleBits();
			mChannel = mAudioSource.getChannelCount() == 2 ? 12 : 4;
			mChannels = mAudioSource.getChannelCount();
			
			resume();
			
			mRecordWait.notifyX();

			mbStart = true;
			
			return 0;

		}
		if (!mbExit) {
			mbExit = true;
			mSetSource.waitX();
		}
		if (mAudioSource != null) {
			mAudioSource.stop();
			mAudioSource.release();
		}
		
		clearBuffers();
		
		mAudioSource = new MediaAudioSourceMic();
		mAudioSource.setEventCallback(mAudioCallBack);
		mSourceType = FILE;
		mSourceDestion = RECORD;
		mAudioSource.setDest(2);
		mAudioSource.init(filepath, startPosition, stopPosition, true);
		mSampleRate = mAudioSource.getSampleRate();
		mSampleBits = mAudioSource.getSampleBits();
		mChannel = mAudioSource.getChannelCount() == 2 ? 12 : 4;
		mChannels = mAudioSource.getChannelCount();

		mMediaSink = sink;
		mMusicStartPosition = startPosition;
		mMusicStopPosition = stopPosition;
		
		// Must follow the format fields above, as the track is built from mSampleRate and
		// mChannel.
		initAudioTrack();

		mReadWait.notifyX();
		mRecordWait.notifyX();

		mbStart = true;
		
		return 0;
	}

	/**
	 * Ends the session and blocks until the read thread signals mSetSource; does nothing unless a
	 * start reached its end. The worker threads stay alive for a later start.
	 */
	public void stop() {
		if (!mbStart)
			return;
		mbExit = true;

		if (mAudioSource != null) {
			mAudioSource.stop();
		}
		// A paused reader must be woken, or it never reaches the exit check and never signals
		// mSetSource.
		if (mPause) {
			mReadPause.notifyX();
		}
		mSetSource.waitX();

		if (mAudioSource != null) {
			mAudioSource.release();
			mAudioSource = null;
		}
		releaseAudioTrack();
		mbStart = false;
		
		Log.d(TAG, "MediaAudioTrack||stop|exit safely");
	}

	/**
	 * Leaves mAudioTrack null if the minimum size query fails; otherwise the buffer is twice that
	 * minimum and playback starts at once in streaming mode.
	 */
	private void initAudioTrack() {
		releaseAudioTrack();
		mMinBufSize = AudioTrack.getMinBufferSize(mSampleRate, //采样率  
                AudioFormat.CHANNEL_OUT_STEREO, //双声道  
                AudioFormat.ENCODING_PCM_16BIT); //量化位数  
		if (mMinBufSize == AudioTrack.ERROR_BAD_VALUE
				|| mMinBufSize == AudioTrack.ERROR) {
			return;
		}
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
				mChannel, AudioFormat.ENCODING_PCM_16BIT, mMinBufSize * 2,
				AudioTrack.MODE_STREAM);
		mAudioTrack.play();
	}

	private void releaseAudioTrack() {
		if (mAudioTrack != null) {
			mAudioTrack.flush();
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	private void onChangeSoundSpeed(float param) {
		clearBuffers();
	}

	private class ReadThread extends Thread {
		@Override
		public void run() {
			while (mState) {
				mReadWait.waitX();
				if (!mState)
					break;
				if (mAudioSource == null)
					continue;
				MediaOptions options = new MediaOptions();
				// Marks the session as running so start and stop know to wait for this loop.
				mbExit = false;
				while (!mbExit) {
					if (mPause) {
						mReadPause.waitX();
						mPause = false;
					}
					// Keeps only a few file chunks queued, since a file can be read faster than
					// the record thread drains it; microphone data is never held back.
					if (mSourceType == FILE && mReadBuffers.size() > 3) {
						MediaUtils.sleep(1);
					} else {
						ByteBuffer buffer = ByteBuffer.allocate(4096);
						mAudioSource.read(buffer, options);
						if (buffer.remaining() == 0) {
							MediaUtils.sleep(1);
							continue;
						}
						synchronized (mReadBufferLock) {
							mReadBuffers.add(buffer);
						}
						MediaUtils.sleep(1);
					}

				}
				mSetSource.notifyX();
				Log.e(TAG, "ReadThread||ProcessThread|the thread safely exit");
			}
		}
	}

	/**
	 * Per session, builds an encoder and writes its config, then moves queued chunks into the
	 * encoder and encoded packets to the sink until exit is requested and output runs dry.
	 */
	private class RecordThread extends Thread {

		@Override
		public void run() {
			byte[] dstBuffer = new byte[4096];
			int tempBufferIndex = 0;
			while (mState) {

				mRecordWait.waitX();
				if (!mState)
					break;
				mbExit = false;

				mAudioEncoder = new FFAudioEncoder();
				// Two channels and the current mBitrate, whatever the source's channel count.
				mAudioEncoder.init(mSampleRate, 2, mBitrate);

				byte[] config = mAudioEncoder.getConfig();
				if (config != null && mMediaSink != null) {
					// 类型 2: 编码配置
					mMediaSink.write(config, 0, config.length, 2, 0);
				}

				int count = 0;

				while (true) {
					ByteBuffer input = null;
					synchronized (mReadBufferLock) {
						if (mReadBuffers.size() > 0)
							input = mReadBuffers.remove(0);
					}
					if (input != null) {
						// Example: 3000 bytes held and a 2000-byte chunk arrives; 1096 bytes
						// complete the block, which is encoded, and the other 904 start the next
						// one.
						if (input.remaining() + tempBufferIndex < 4096) {
							int rem = input.remaining();
							input.get(dstBuffer, tempBufferIndex, rem);
							tempBufferIndex += rem;
						} else {
							if (input.remaining() + tempBufferIndex == 4096) {
								input.get(dstBuffer, tempBufferIndex,
										input.remaining());
								mAudioEncoder.putData(dstBuffer);
								tempBufferIndex = 0;
							} else {
								// 取字节差额
								input.get(dstBuffer, tempBufferIndex,
										4096 - tempBufferIndex);
								mAudioEncoder.putData(dstBuffer);
								// 剩余的数据从0开始放
								int rem = input.remaining();
								input.get(dstBuffer, 0, rem);
								tempBufferIndex = rem;
							}
						}
					}

					byte[] temp = mAudioEncoder.getData();
					if (temp != null) {
						if (mMediaSink != null) {
							// Example: stereo at 44100 Hz, first packet: 4096/2 = 2048 samples, /2
							// channels = 1024 frames, *1000/44100 = 23 ms.
							mByteCount += 4096;
							long newPts = ((mByteCount / 2)/mChannels * 1000) / mSampleRate;
							// 类型 0: 音频数据
							mMediaSink.write(temp, 0, temp.length, 0, newPts);
						}
					} else {
						// After exit, the loop ends only once the encoder has returned nothing on
						// more than ten polls, so pending output is drained first.
						if (mbExit) {
							count++;
							if (count > 10) {
								Log.e(TAG,
										"RecordThread||ProcessThread|the thread safely exit");
								break;
							}
						} else {
							MediaUtils.sleep(10);
							continue;
						}
					}
					MediaUtils.sleep(10);
				}

				if(mAudioEncoder != null) {
					mAudioEncoder.release();
					mAudioEncoder = null;
				}
				

				// Reported once per finished session, with 0.
				if (mFinishedEvent != null)
					mFinishedEvent.onEvent(0);
			}
		}
	}

	private void clearBuffers() {
		synchronized (mReadBufferLock) {
			mReadBuffers.clear();
		}
		
	}
	private boolean checkChannel(int channel) {
		boolean result = true;
		if (channel != 1 && channel != 2) {
			result = false;
		}
		return result;
	}

	/**
	 * Accepts 8000, 11025, 22050, 44100 and 48000 Hz.
	 */
	private boolean checkSampleRate(int samplerate) {
		boolean result = true;
		if (samplerate != 44100 && samplerate != 48000
				&& samplerate != 22050 && samplerate != 11025
				&& samplerate != 8000) {
			result = false;
		}

		return result;
	}
	
	private void initSoundTouch(int channel, int samplerate) {
	}
	
	private void releaseSoundTouch() {
	}
}
