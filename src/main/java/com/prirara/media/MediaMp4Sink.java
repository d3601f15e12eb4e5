/*
 * Writes audio and video packets into an MP4 file through a native writer loaded from the
 * mp4writer library. open starts a HandlerThread and creates the native writer, held as a nonzero
 * handle in mWriterHandler. write only posts each packet as message 801, and ProcessHandler passes
 * it to the native writer on that thread in arrival order. close stops the thread, then closes and
 * frees the native writer.
 */
package com.prirara.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prirara.utils.IEvent;

public class MediaMp4Sink extends AMediaSink {

	private HandlerThread mThread;
	private ProcessHandler mHandler;
	private IEvent mEventCallBack;
	private final String TAG = "MediaMp4Sink";
	
	public MediaMp4Sink() {
		System.loadLibrary("mp4writer");
		mIsOpen = false;
		mWriterHandler = 0;
	}

	public void setEventCallBack(IEvent callBack) {
		mEventCallBack = callBack;
	}
	
	private void notifyEvent(Bundle info) {
		if (mEventCallBack != null)
			mEventCallBack.onEvent(info);
	}
	
	/**
	 * Runs on the writer thread; after each audio packet (type 0) is handed to the native writer,
	 * it reports event 12 with the packet timestamp in arg1. Packets arriving with no writer
	 * handle are dropped.
	 */
	private class ProcessHandler extends Handler {
		
		ProcessHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// 801: 待写入的数据
			if (msg.what == 801) {
				final MediaData data = (MediaData) msg.obj;
				if (mWriterHandler != 0) {
					write(mWriterHandler, data._data, data._size, data._type, data._flag, data._timestamp);
					if (data._type == 0) {
						Bundle info = new Bundle();
						info.putInt("event", 12);
						info.putLong("arg1", data._timestamp);
						notifyEvent(info);
					}
				}
			}
		}
	}
	
	@Override
	public int write(byte[] data, int offset, int size, int type, long pts) {

		MediaData _data = new MediaData(data, offset, size, type, pts);
		Message msg = Message.obtain();
		msg.what = 801;
		msg.obj = _data;
		mHandler.sendMessage(msg);
		return 0;
	}
	

	@Override
	public int open(String url, boolean hasAudio, boolean hasVideo) {
	
		if (mIsOpen) {
			return -1;
		}
		
		mThread = new HandlerThread("Mp4WriterProcess");
		mThread.start();
		mHandler = new ProcessHandler(mThread.getLooper());
		mWriterHandler = createMp4Writer();
		if (mWriterHandler != 0) {
			Log.e(TAG, "open:" + open(mWriterHandler, url));
			Log.e(TAG, "addAudioSource:" + addAudioSource(44100, 2, 4096));
			Log.e(TAG, "addVideoSource:" + addVideoSource(640, 480, 25, 0));
		} else {
			return -1;
		}
		
		mIsOpen = true;
		return 0;
	}

	@Override
	public int open(String url, int width, int height, int rotation, boolean hasAudio, boolean hasVideo) {
		if (mIsOpen) {
			return -1;
		}
		
		mThread = new HandlerThread("Mp4WriterProcess");
		mThread.start();
		mHandler = new ProcessHandler(mThread.getLooper());
		mWriterHandler = createMp4Writer();
		if (mWriterHandler != 0) {
			Log.e(TAG, "open:" + open(mWriterHandler, url));
			Log.e(TAG, "addAudioSource:" + addAudioSource(44100, 2, 4096));
			
			int result = 0;
			// Rotated frames swap dimensions: 1280x720 with rotation 90 registers a 720x1280 video
			// track.
			if (rotation == 90 || rotation == 270) {
				result = addVideoSource(height, width, 25, 0);
			} else {
				result = addVideoSource(width, height, 25, 0);
			}
			
			Log.e(TAG, "addVideoSource:" + result);
		} else {
			return -1;
		}
		
		mIsOpen = true;
		return 0;
	}

	@Override
	public int open(Context context, String url, boolean hasAudio,
			boolean hasVideo) {
		return 0;
	}

	@Override
	public int setUrl(String url) {
		return 0;
	}

	@Override
	public int reOpen() {
		return 0;
	}

	@Override
	public void close() {
		
		if (mIsOpen) {
			mIsOpen = false;
			if (mHandler != null && mThread != null) {
				mHandler.removeMessages(801);
				mThread.quit();
				if (Thread.currentThread() != mThread) {
					boolean interrupted = false;
					while (mThread.isAlive()) {
						try {
							mThread.join();
						} catch (InterruptedException e) {
							interrupted = true;
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}
			
			// The native writer is closed and freed only after its thread has stopped, so no
			// queued write reaches a freed handle.
			if (mWriterHandler != 0) {
				close(mWriterHandler);
				deleteMp4Writer(mWriterHandler);
				mWriterHandler = 0;
			}
		}
	}

	@Override
	public int addVideoSource(int width, int height, int frameRate,
			int bitRate) {
		
		if (mWriterHandler != 0) {
			return addVideoSource(mWriterHandler, width, height, frameRate, bitRate);
		} else {
			return -1;
		}
		
	}

	@Override
	public int addAudioSource(int sampleRate, int channel, int sampleSize) {
		
		if (mWriterHandler != 0) {
			return addAudioSource(mWriterHandler, sampleRate, channel, sampleSize);
		} else {
			return -1;
		}
		
	}

	@Override
	public void setEvent(IEvent event) {
		
	}
	
	private native long createMp4Writer();
	private native void deleteMp4Writer(long handler);
	private native int open(long handler, String url);
	private native int write(long handler,  byte[] buffer, int size, int type, int flag, long timestamp);
	private native int close(long handler);
	private native int addAudioSource(long handler, int sampleRate, int channel, int bitRate);
	private native int addVideoSource(long handler, int width, int height, int frameRate, int bitRate);
	
	/**
	 * Zero means no native writer; every native call that uses the handle is guarded by a nonzero
	 * check.
	 */
	private long mWriterHandler;
	private boolean mIsOpen;
}
