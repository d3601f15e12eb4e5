/*
 * Per-sample state shared between media stages: track format, codec buffer info, media type, a
 * timestamp, a flag bit set, an end-of-stream marker and the last seek time. Fields start empty or
 * zero and are changed only through package-level setters. clone copies another instance field by
 * field.
 */
package com.prirara.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

public class MediaOptions {
	private MediaFormat mFormat;
	private MediaCodec.BufferInfo mBufferInfo;
	private int mMediaType;
	private long mTimestampMs;
	private int mFlag;
	private boolean mEndOfStream;
	private long mLastSeekTime;
	
	MediaOptions(){
		mMediaType = 0;
		mTimestampMs = 0;
		mEndOfStream = false;
		mFormat = null;
		mFlag = 0;
		mBufferInfo = null;
		mLastSeekTime = 0;
	}
	
	void setLastSeekTime(long time){
		this.mLastSeekTime = time;
	}
	
	long getLastSeekTime(){
		return this.mLastSeekTime;
	}

	/**
	 * Choosing a media type also clears the end-of-stream marker, so a reused instance does not
	 * keep the previous track's end state.
	 */
	void setMediaType(int type) {
		mMediaType = type;
		mEndOfStream = false;
	}
	
	int getFlag(){
		return mFlag;
	}

	int getMediaType() {
		return mMediaType;
	}

	void setTimeStamp(long timeStamp) {
		mTimestampMs = timeStamp;
	}

	long getTimeStamp() {
		return mTimestampMs;
	}
	
	boolean getEndOfStream(){
		return mEndOfStream;
	}
		
	void setEndOfStream(boolean endOfStream){
		mEndOfStream = endOfStream;
	}
	
	void setFormat(MediaFormat format){
		mFormat = format;
	}
	
	MediaFormat getFormat(){
		return mFormat;
	}
	
	void setFlag(int flag){
		mFlag = flag;
	}
	
	/**
	 * Clears only the given bits and keeps the rest. For example, flag 0b0110 with bit 0b0010
	 * becomes 0b0100; isFlagSet tests any overlap in the same way.
	 */
	void clearFlag(int bit){
		mFlag &= ~bit;
	}
	
	boolean isFlagSet(int bit){
		return (mFlag & bit) != 0;
	}
	
	MediaCodec.BufferInfo getBufferInfo(){
		return mBufferInfo;
	}
	
	void setBufferInfo(MediaCodec.BufferInfo info){
		mBufferInfo = info;
	}
	
	/**
	 * The source must already hold a BufferInfo, or the reads below throw NullPointerException.
	 * The format is shared by reference. The buffer info is rebuilt as a new object with its four
	 * fields copied, so later edits to one instance's buffer info do not reach the other.
	 */
	void clone(MediaOptions options){
		mMediaType = options.getMediaType();
		mTimestampMs = options.getTimeStamp();
		mEndOfStream = options.getEndOfStream();
		mFormat = options.getFormat();
		mFlag = options.getFlag();
		mBufferInfo = new MediaCodec.BufferInfo();
		mBufferInfo.flags = options.getBufferInfo().flags;
		mBufferInfo.size = options.getBufferInfo().size;
		mBufferInfo.offset = options.getBufferInfo().offset;
		mBufferInfo.presentationTimeUs = options.getBufferInfo().presentationTimeUs;	
		mLastSeekTime = options.getLastSeekTime();
	}
}
