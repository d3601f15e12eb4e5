/*
 * Base audio source that concrete sources extend. Most methods are defaults returning zero, null
 * or false, and a factory maps a type code to a subclass. Its read(ByteBuffer, MediaOptions) takes
 * PCM frames one at a time from a lock-guarded queue and derives a presentation time from the
 * total bytes handed out. It flags end of stream once the end flag is set and the queue is empty.
 */
package com.prirara.media;

import android.content.Context;
import android.media.MediaFormat;

import com.prirara.utils.IEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaAudioSource implements IMediaSource {

    private static final String TAG = "MediaAudioSource";

    protected int mDestination;
    protected int mSampleBits;
    protected int mSampleRate;
    protected int mChannelCount;

    private MediaFormat mAudioFormat;
    /**
     * Running total of bytes delivered by read, from which mCurrentTimestamp is computed.
     */
    private long mByteCount = 0;
    private long mCurrentTimestamp = 0;

    private boolean mEndOfStream = false;
    private ArrayList<byte[]> mBuffers = new ArrayList<byte[]>();
    private final Object mBuffersLock = new Object();

    protected MediaAudioSource() {
    }

    protected MediaAudioSource(Context context) {
    }

    /**
     * Type 0 yields the microphone source, and any other value returns null, so callers must check
     * the result.
     */
    static MediaAudioSource createAudioSource(int srcType) {
        MediaAudioSource audioSource = null;

        switch (srcType) {
            case 0:
                audioSource = new MediaAudioSourceMic();
                break;
            default:
                break;
        }

        return audioSource;
    }

    // 音频素材在哪条轨道
    int getDest() {
        return mDestination;
    }

    // 设置音频轨道
    void setDest(int id) {
        mDestination = id;
    }

    int init(int sampleRate, int channelCount, int sampleBits) {

        return 0;
    }

    int init(String file, int sampleRate, int channelCount, boolean bLoop) {
        return 0;
    }

    int getSampleRate() {
        return mSampleRate;
    }

    int getSampleBits() {
        return mSampleBits;
    }

    int getChannelCount() {
        return mChannelCount;
    }

    byte[] getData() {
        return null;
    }

    void release() {
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    int getDuration() {
        return 0;
    }

    void seek(int timeMS, int mode) {
    }

    @Override
    public boolean reachedEOF() {
        return false;
    }

    long getCurrentPosition() {
        return 0;
    }

    @Override
    public byte[] read(MediaOptions out) {
        return new byte[0];
    }

    @Override
    public void read(ByteBuffer outputBuffer, MediaOptions options) {

        if (null == outputBuffer || null == options)
            return;

        // This check runs outside the lock, and end of stream is reported only after the queued
        // frames are drained.
        if (mEndOfStream && 0 == mBuffers.size()) {
            options.setEndOfStream(true);
            return;
        }

        byte[] outFrame;
        synchronized (mBuffersLock) {
            if (0 == mBuffers.size())
                return;

            outFrame = mBuffers.remove(0);
        }

        // The math is done in long arithmetic. For example, 176400 bytes gives 176400 / 2 / 2 =
        // 44100 frames, and 44100 * 1000000 / 44100 = 1000000 us, one second.
        mByteCount += outFrame.length;
        // 16-bit stereo at 44100 Hz
        mCurrentTimestamp = ((mByteCount / 2) / 2 * 1000 * 1000) / 44100;

        options.setTimeStamp(mCurrentTimestamp);
        options.setFormat(mAudioFormat);
        options.setEndOfStream(false);

        // The frame has already been removed from the queue, so when it is larger than the buffer
        // only the first capacity bytes are delivered, while the timestamp counts the whole frame.
        if (outputBuffer.capacity() < outFrame.length) {
            outputBuffer.clear();
            outputBuffer.put(outFrame, 0, outputBuffer.capacity());

            // Position 0 and a limit equal to the copied byte count leave the buffer ready for the
            // consumer to read.
            outputBuffer.position(0);
            outputBuffer.limit(outputBuffer.capacity());
        } else {
            outputBuffer.clear();
            outputBuffer.put(outFrame, 0, outFrame.length);

            outputBuffer.position(0);
            outputBuffer.limit(outFrame.length);
        }
    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    void setEventCallback(IEvent callback) {
    }

    void setMute(boolean bMute) {
    }
}
