/*
 * Records PCM from the device microphone through AudioRecord and hands it out in pieces sized to
 * the caller's buffer. init must succeed before start and read: it sizes the recorder from the
 * platform minimum buffer and allocates a frame of twice that size plus a read array of the
 * minimum size. read refills the frame from the recorder only after the previous frame is fully
 * consumed, then copies as much as fits. When muted it copies zeros from mWriteBuffer instead.
 * stop sets the end flag, and read reports end of stream once the frame drains.
 */
package com.prirara.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.prirara.utils.IEvent;

import java.nio.ByteBuffer;

public class MediaAudioSourceMic extends MediaAudioSource {

    private final String TAG = MediaAudioSourceMic.class.getSimpleName();

    private int mAudioSource = MediaRecorder.AudioSource.MIC;//默认是使用手机麦克风

    private AudioRecord mAudioRecord;
    private int mChannels;
    private int mBufferSizeInBytes = 0;

    /**
     * Java fills a new array with zeros and nothing writes to it, so muted reads copy silence from
     * it.
     */
    private byte[] mWriteBuffer ;

    private boolean mMute = false;
    /**
     * This is separate from the superclass's private flag of the same name, and it is the one
     * reachedEOF and read use here.
     */
    private boolean mEndOfStream = false;

    /**
     * Holds the last recorder read: position marks how much has been handed out and limit how much
     * is valid.
     */
    private ByteBuffer mAudioFrame;
    private byte[] mAudioRecordData = null;
    private IEvent mEventCallback = null;

    MediaAudioSourceMic() {
        super();

        mAudioFrame = null;
        mAudioRecord = null;
        mWriteBuffer = new byte[4096];
    }

    void setEndFlag(boolean end) {
        mEndOfStream = end;
    }

    @Override
    void setMute(boolean bMute) {
        mMute = bMute;
    }

    @Override
    void setEventCallback(IEvent callback) {
        mEventCallback = callback;
    }

    @Override
    int init(int sampleRate, int channels, int sampleBits) {

        if (mAudioRecord != null) {
            return 0;
        }

        mSampleRate = sampleRate;
        mChannels = channels;
        mSampleBits = sampleBits;

        //5.录音的缓冲区间
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, mChannels, mSampleBits);
        if (mBufferSizeInBytes == AudioRecord.ERROR) {
            Log.e(TAG, "MediaAudioSourceMic||init|unable to query the hardware for its input properties");

            return -1;
        } else if (mBufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {

            Log.e(TAG, "MediaAudioSourceMic||init|bad parameter, will use the default parameter to contruct the AudioRecord");
            // Retries with mono at the same rate and encoding, and any negative result from the
            // retry makes init fail.
            mChannels = AudioFormat.CHANNEL_IN_MONO;
            mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, mChannels, mSampleBits);
            if (mBufferSizeInBytes < 0) {
                return -1;
            }
        }

        //6.使用AudioRecord的构造初始化函数產生一個AudioRecord物件
        try {
            // Exceptions from the constructor are caught and reported as -1 instead of being
            // propagated.
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRate,
                    mChannels, mSampleBits, mBufferSizeInBytes * 2);
        } catch (Exception e) {
            Log.e(TAG, "MediaAudioSourceMic||init|bad parameter, will use the default parameter to contruct the AudioRecord");
            e.printStackTrace();
            return -1;
        }

        // In this case mAudioRecordData stays null, so read only sleeps. A zeroed direct frame and
        // forced mute are set up, and the failure is reported as event 9.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {

            mAudioFrame = ByteBuffer.allocateDirect(4096);
            for (int i = 0; i < mAudioFrame.capacity(); i++) {
                mAudioFrame.put(i, (byte)0);
            }

            mMute = true;
            onEventCallback("Error code is AudioRecord state is uninitialized");
            return -1;
        }

        mChannelCount = mAudioRecord.getChannelCount();

        //audiocodec wait frame
        mAudioFrame =ByteBuffer.allocate(mBufferSizeInBytes * 2);
        mAudioFrame.position(0);
        mAudioFrame.limit(0);

        // This array is half the frame's capacity, so one recorder read always fits in
        // mAudioFrame.
        mAudioRecordData = new byte[mBufferSizeInBytes];

        return 0;
    }

    /**
     * Sends an audio source failure to the registered callback as a Bundle holding event 9 and the
     * message, and does nothing when no callback is set.
     */
    private void onEventCallback(String info) {
        if (null == mEventCallback)
            return;

        Bundle info_bundle = new Bundle();

        // event 9: audio source error
        info_bundle.putInt("event", 9);
        info_bundle.putString("info", info);

        mEventCallback.onEvent(info_bundle);
    }

    @Override
    void release() {
        if (mAudioRecord != null)
        {
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if (mAudioFrame != null)
            mAudioFrame.clear();

        super.release();
    }

    /**
     * Returns 0 even when no usable recorder exists; only an exception from startRecording gives
     * -1.
     */
    @Override
    public int start() {
        //7.开始录音

        if (mAudioRecord != null
                && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
        {
            try {
                mAudioRecord.startRecording();
            } catch (Exception e) {
                onEventCallback(e.getMessage());

                Log.e(TAG, "MediaAudioSourceMic||start|an exception occured when start the audioRecord");
                return -1;
            }
        }

        return 0;
    }

    @Override
    public int stop() {
        // The flag is set before the recorder is stopped, so read stops refilling even if stop
        // throws.
        mEndOfStream = true;

        //8.停止录音
        try {
            if (mAudioRecord!=null
                    && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "MediaAudioSourceMic||stop|an exception occured when stop the audioRecord.");
            return 1;
        }

        return 0;
    }

    @Override
    public boolean reachedEOF() {
        return mEndOfStream;
    }

    @Override
    public void read(ByteBuffer outputBuffer, MediaOptions options) {

        // Until init has succeeded there is nothing to read, so the call sleeps 23 ms and returns,
        // leaving outputBuffer and options untouched.
        if (null == mAudioRecordData) {
            try {
                Thread.sleep(23);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return;
        }

        if (!mEndOfStream
                && mAudioFrame.position() == mAudioFrame.limit())
        {
            mAudioFrame.clear();
            // AudioRecord.read blocks until data arrives. A negative result returns early and
            // leaves outputBuffer and options untouched.
            int size = mAudioRecord.read(mAudioRecordData,0, mAudioRecordData.length);
            if (size < 0) {
                Log.e(TAG, "MediaAudioSourceMic||start|an exception occured when start the readaudioRecord");

                return;
            }

            mAudioFrame.put(mAudioRecordData,0,size);
            mAudioFrame.position(0);
            mAudioFrame.limit(size);
        }

        // Copies the smaller of the output capacity and the unread part of the frame. For example,
        // with 3584 bytes left and a 2048-byte buffer, 2048 go out now and 1536 on the next call,
        // with no recorder read in between.
        int nInSize = (outputBuffer.capacity() > mAudioFrame.remaining()) ? mAudioFrame.remaining(): outputBuffer.capacity();
        {
            outputBuffer.clear();
            // Muting still advances through the recorded frame, so consumption and pacing are the
            // same as on the unmuted path.
            if (!mMute)
                outputBuffer.put(mAudioFrame.array(), mAudioFrame.position(), nInSize);
            else
                outputBuffer.put(mWriteBuffer, 0, nInSize);

            mAudioFrame.position(mAudioFrame.position()+nInSize);
            outputBuffer.position(0);
            outputBuffer.limit(nInSize);

            // End of stream is reported on the call that empties the last frame after stop;
            // earlier calls report false.
            if (mEndOfStream && 0 >= mAudioFrame.remaining()) {
                options.setEndOfStream(true);
            } else {
                options.setEndOfStream(false);
            }
        }
    }

    /**
     * This method and read(MediaOptions) both return null, so this source serves data only through
     * read(ByteBuffer, MediaOptions).
     */
    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public byte[] read(MediaOptions options) {
        return null;
    }
}
