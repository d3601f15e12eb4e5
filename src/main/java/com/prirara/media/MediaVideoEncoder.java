/*
 * Wraps an Android MediaCodec video encoder whose input arrives through an input surface and whose
 * compressed output is pulled and handed to an AMediaSink. The caller runs init, start, then
 * repeatedly read, which drains output buffers until one is consumed or the stream ends. stop,
 * setNoMoredata and release end the session. Each written frame gets a presentation time from
 * getPTSUs, which can be rescaled by setRecordingSpeed under a shared lock. The most recent IDR
 * frame is kept so pushLastIframe can resend it.
 */
package com.prirara.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaVideoEncoder {
	// parameters for recording
	public static final String TAG = "MediaVideoEncoder";
	private MediaCodec mEncoder;
	private MediaCodec.BufferInfo mEncoderBufferInfo;
	/**
	 * Guards mBaseTime, mLastSystemTime, mRecordingSpeed and mLastFrameTimestamp, which getPTSUs
	 * and setRecordingSpeed both read and write.
	 */
	private Lock mLock;
	private AMediaSink mSink;

	protected long mFirstFrameTimestamp;
	/**
	 * Static, so the timestamp kept by syncTimestamp is shared by every encoder instance.
	 */
	private static long mTimeStampOffset;
	private Surface mInputSurface;
	private MediaOptions mMediaOptions;
	private String mCodecName;
	private boolean mNeedAKeyFrame;
	private boolean mNeedBaseTime;
	/**
	 * Static with mListCodecCount: the codec scan runs once per process, and later init calls
	 * reuse its result.
	 */
	private static boolean mIsSupportedCodecWithMime;
	private static int mListCodecCount;
	protected long mBaseTime;
	protected long mLastFrameTimestamp;
	private boolean mInputBufferEnd;
	private boolean mOutputBufferEnd;
	private MediaFormat mInputFormat;
	private MediaFormat mOutputFormat;

	protected float mRecordingSpeed;
	private long mLastSystemTime = 0;

	/**
	 * Holds a copy of the latest IDR frame; only frames of 4 to 65534 bytes are copied, so they
	 * always fit.
	 */
	private byte[] lastIframe = new byte[65535];
	private int lastIframeSize = 0;
	private int lastIframeFlag = 0;

	MediaVideoEncoder() {
		mInputSurface = null;
		mEncoder = null;
		mInputFormat = null;
		mOutputFormat = null;
		mInputBufferEnd = true;
		mOutputBufferEnd = true;
		mEncoderBufferInfo = null;
		mSink = null;
		mMediaOptions = null;
		mNeedAKeyFrame = false;
		mLock = new ReentrantLock();
		mRecordingSpeed = 1.0f;

		mMediaOptions = new MediaOptions();
		// media type 1: video
		mMediaOptions.setMediaType(1);
		mCodecName = "";
		mNeedBaseTime = true;
		mBaseTime = 0;
	}

	int getHeight() {
		if (mInputFormat != null) {
			return mInputFormat.getInteger(MediaFormat.KEY_HEIGHT);
		}
		return 0;
	}

	int getWidth() {
		if (mInputFormat != null) {
			return mInputFormat.getInteger(MediaFormat.KEY_WIDTH);
		}
		return 0;
	}

	boolean reachedEOS() {
		return mOutputBufferEnd;
	}

	void setSink(AMediaSink sink) {
		mSink = sink;
	}

	void setBaseInfo(boolean need) {
		mNeedBaseTime = need;
	}

	String getName() {
		return mCodecName;
	}

	Surface getInputSurface() {
		return mInputSurface;
	}

	void sync() {
		mNeedAKeyFrame = true;
	}

	/**
	 * Loops while drainOutputBuffer returns 24 (no output yet, input still open); a consumed
	 * buffer or format change returns 0 and ends the loop, and 26 sets the end flag. The timestamp
	 * passed back is the one last stored by drainOutputBuffer.
	 */
	void read(MediaOptions option) {
		if (mOutputBufferEnd)
			option.setEndOfStream(true);
		else {
			// 24: no output available yet, keep draining
			int result = 24;
			while (!mOutputBufferEnd && (result == 24))
				result = drainOutputBuffer();
			if (mOutputBufferEnd)
				option.setEndOfStream(true);
			else {
				option.setTimeStamp(mMediaOptions.getTimeStamp());
			}
		}
	}

	@SuppressLint("NewApi")
	synchronized int init(MediaFormat inputFormat, AMediaSink sink) {
		if (Build.VERSION.SDK_INT < 18) {
			return 20;
		}
		mSink = sink;
		mInputFormat = inputFormat;
		String mime = mInputFormat.getString(MediaFormat.KEY_MIME);
		if (mime == null) {
			return 1;
		}
		listCodecsWithMime(mime);
		if (!mIsSupportedCodecWithMime) {
			return 22;
		}
		try {
			mEncoder = MediaCodec.createEncoderByType(mime);
			mEncoder.configure(mInputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			if (Build.VERSION.SDK_INT > 18) {
				mInputSurface = mEncoder.createInputSurface();
				mCodecName = mEncoder.getName();
			}
		} catch (Exception e) {
			Log.e(TAG, "MediaVideoEncoder||init|an exception occured");
			return 23;
		}
		mEncoderBufferInfo = new MediaCodec.BufferInfo();

		return 0;
	}

	synchronized int release() {
		if (mEncoder != null) {
			mEncoder.release();
			mEncoder = null;
		}
		return 0;
	}

	/**
	 * Clearing both end flags here is what lets read and setBitrate act; 25 means init has not
	 * created an encoder.
	 */
	synchronized int start() {
		if (mEncoder == null) {
			return 25;
		}
		mInputBufferEnd = false;
		mOutputBufferEnd = false;
		try {
			mEncoder.start();
		} catch (Exception e) {
			Log.e(TAG, "MediaVideoEncoder||start|an exception occured");
			return 23;
		}

		return 0;
	}

	synchronized int stop() {
		if (mEncoder != null) {
			mInputBufferEnd = true;
			mOutputBufferEnd = true;
			mEncoder.stop();
		}
		return 0;
	}

	synchronized void flush() {
		if (mEncoder != null) {
			mEncoder.flush();
		}
	}

	synchronized void setNoMoredata() {
		mInputBufferEnd = true;
	}

	/**
	 * Applied only while the encoder runs, meaning neither end flag is set; otherwise the value is
	 * silently dropped.
	 */
	synchronized void setBitrate(int bitrate) {
		if (Build.VERSION.SDK_INT >= 19) {
			Bundle param = new Bundle();
			param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
			if (mEncoder != null && !mInputBufferEnd && !mOutputBufferEnd) {
				mEncoder.setParameters(param);
				Log.d(TAG, "MediaVideoEncoder||setBitrate|bitrate = " + bitrate);
			}

		} else {
			Log.e(TAG, "MediaVideoEncoder||setBitrate|error, the android sdk doesn't support function MediaCodec.setParameters");
		}
	}

	/**
	 * Scans every codec the platform lists, skips decoders, and sets the support flag when any
	 * supported type matches the MIME type ignoring case.
	 */
	private void listCodecsWithMime(String mime) {
		if (mListCodecCount == 0) {
			int codec_count = MediaCodecList.getCodecCount();
			for (int i = 0; i < codec_count; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (codecInfo != null && !codecInfo.isEncoder()) {
					continue;
				}
				String[] types = null;
				if (codecInfo != null) {
					types = codecInfo.getSupportedTypes();
				}
				if (types != null) {
					for (int j = 0; j < types.length; j++) {
						if (types[j].equalsIgnoreCase(mime)) {
							Log.d(TAG, "MediaVideoEncoder||listCodecsWithMime|found suppported codec name = " + codecInfo.getName());
							mIsSupportedCodecWithMime = true;
						}
					}
				}
			}
			mListCodecCount++;
		}
	}
	/**
	 * A positive timestamp is returned unchanged and remembered plus one; zero is replaced by that
	 * remembered value. Example: 1000 stores 1001, then a later 0 returns 1001; negative values
	 * pass through and change nothing.
	 */
	private long syncTimestamp(long timestamp) {
		if (timestamp > 0) {
			mTimeStampOffset = timestamp + 1;
		}
		if (timestamp == 0) {
			return mTimeStampOffset;
		}

		return timestamp;
	}

	/**
	 * Works in microseconds: the first call fixes mBaseTime (when base time is wanted) and
	 * mFirstFrameTimestamp, then elapsed time since mLastSystemTime is divided by the speed and
	 * added to the base.
	 */
	private long getPTSUs() {
		long result = System.nanoTime() / 1000L;
		mLock.lock();
		if (mNeedBaseTime && mBaseTime == 0) {
			mBaseTime = result;
		}
		if (mFirstFrameTimestamp == 0) {
			mFirstFrameTimestamp = result;
		}
		long offset = (long) ((result - mLastSystemTime) / mRecordingSpeed);
		mLastFrameTimestamp = mBaseTime + offset;
		long pts = mLastFrameTimestamp;
		mLock.unlock();
		return pts;
	}

	/**
	 * Rebases timing so earlier frames keep their stamps: with speed 2.0, a frame one second later
	 * gets mLastFrameTimestamp plus 500000 us.
	 */
	public void setRecordingSpeed(float speed) {
		mLock.lock();
		mRecordingSpeed = speed;
		mLastSystemTime = System.nanoTime() / 1000L;
		mBaseTime = mLastFrameTimestamp;
		mLock.unlock();
	}

	/**
	 * Waits up to 3 ms for output. Returns 24 when nothing is ready and input is still open, 26 at
	 * end of stream, and 0 otherwise.
	 */
	private int drainOutputBuffer() {
		SystemClock.uptimeMillis();
		int result = 0;
		ByteBuffer[] encoderOutputBuffers;
		int encoderStatus = 0;
		if (mOutputBufferEnd) {
			Log.e(TAG, "MediaVideoEncoder||drainOutputBuffer|mOutputBufferEnd = true");
			return result;
		}
		encoderOutputBuffers = mEncoder.getOutputBuffers();
		encoderStatus = mEncoder.dequeueOutputBuffer(mEncoderBufferInfo, 3000L);
		if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
			if (mInputBufferEnd) {
				mOutputBufferEnd = true;
				/*already end of input buffer*/
				result = 26;
				Log.e(TAG, "MediaVideoEncoder||drainOutputBuffer|mInputBufferEnd = true");
			} else {
				result = 24;
			}
		} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			mEncoder.getOutputBuffers();
		} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			mOutputFormat = mEncoder.getOutputFormat();
		} else {
            ByteBuffer encodedBufferData = encoderOutputBuffers[encoderStatus];
            if (encodedBufferData == null) {
                throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
            }

			mMediaOptions.setFlag(mEncoderBufferInfo.flags);
			if (mEncoderBufferInfo.size != 0) {
				// After sync(), non-empty output is dropped until a buffer flagged as a key frame
				// arrives.
				if (mNeedAKeyFrame && (mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
					mNeedAKeyFrame = false;
				}
				if (!mNeedAKeyFrame) {
					encodedBufferData.position(mEncoderBufferInfo.offset);
					encodedBufferData.limit(mEncoderBufferInfo.offset + mEncoderBufferInfo.size);
					mEncoderBufferInfo.presentationTimeUs = syncTimestamp(mEncoderBufferInfo.presentationTimeUs);
					if (mSink != null) {
						mMediaOptions.setFormat(mOutputFormat);
						mMediaOptions.setBufferInfo(mEncoderBufferInfo);
						long pts = getPTSUs() / 1000;
						byte[] arr = new byte[encodedBufferData.remaining()];
						encodedBufferData.get(arr, 0, encodedBufferData.remaining());
						encodedBufferData.remaining();
						// pts is in milliseconds and mFirstFrameTimestamp in microseconds, so the
						// division aligns units: pts 5000 with a first frame at 3000000 us gives
						// 2000.
						mMediaOptions.setTimeStamp((long) (pts - mFirstFrameTimestamp / 1000.0));
						if (mEncoderBufferInfo.size >= 4 && mEncoderBufferInfo.size < 65535) {
							if (isKeyFrame(arr)) {
								lastIframeSize = mEncoderBufferInfo.size;
								lastIframeFlag = mEncoderBufferInfo.flags;
								System.arraycopy(arr, 0, lastIframe, 0, lastIframeSize);
							}
						}

						if (mSink != null) {
							// media type 1: video
							int ret = mSink.write(arr, 1, mEncoderBufferInfo.size, mEncoderBufferInfo.flags, pts);
							SystemClock.uptimeMillis();
							if(ret != 0)
								Log.e(TAG, "MediaVideoEncoder||drainOutputBuffer|mSink.write failed");
						}
					}
				}
			}
			// Every dequeued buffer goes back to the codec, whether it was written, skipped or
			// empty.
			mEncoder.releaseOutputBuffer(encoderStatus, false);

			if ((mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				mOutputBufferEnd = true;
				Log.e(TAG, "MediaVideoEncoder||drainOutputBuffer|mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM");
				result = 26;
			}
		}

		return result;
	}

	/**
	 * Example: a fifth byte of 0x65 gives 0x65 & 0x1F = 5, an IDR slice; 0x41 gives 1 and returns
	 * false.
	 */
	boolean isKeyFrame(byte[] data) {
		// NAL unit type is the low 5 bits of the byte after the 4-byte start code; 5 means IDR.
		return (Integer.parseInt(Integer.toHexString(data[4] & 0xFF), 16) & 0x1F) == 5;
	}

	/**
	 * Uses a fresh timestamp from getPTSUs rather than the frame's original one; nothing is
	 * written until an IDR frame has been cached.
	 */
	public void pushLastIframe() {
		long pts = getPTSUs() / 1000;
		if (mSink != null && lastIframeSize != 0) {
			int ret = mSink.write(lastIframe, 1, lastIframeSize, lastIframeFlag, pts);
			if (ret != 0)
				Log.e(TAG, "MediaVideoEncoder||drainOutputBuffer|mSink.write failed");
		}
	}
}
