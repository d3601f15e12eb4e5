/*
 * Wraps a native AAC encoder reached through JNI. The constructor loads the native library and
 * creates an encoder handle, and each method calls native code only while that handle is nonzero.
 * Callers run init, push PCM with putData, pull encoded bytes with getData and fetch the config
 * with getConfig. release frees the native encoder and zeroes the handle, so any later call
 * returns 0 or null without calling native code.
 */
package com.prirara.media;

public class FFAudioEncoder {

    private long mEncoderHandler;

    FFAudioEncoder() {
        System.loadLibrary("audioEncoder");

        mEncoderHandler = 0;
        mEncoderHandler = createAudioEncoder();
    }

    String getName() {
        return "ffmpeg-aac";
    }

    /**
     * Returns 0 whatever the native init reports, and also when there is no handle.
     */
    int init(int sampleRate, int channels, int sampleFormat) {
        if (mEncoderHandler != 0)
            initAudioEncoder(mEncoderHandler, sampleRate, channels, sampleFormat);

        return 0;
    }

    void release() {
        if (mEncoderHandler != 0) {
            releaseAudioEncoder(mEncoderHandler);
            deleteAudioEncoder(mEncoderHandler);
            mEncoderHandler = 0;
        }
    }

    void flush() {
        if (mEncoderHandler != 0)
            flushAudioEncoder(mEncoderHandler);
    }

    int putData(byte[] data) {
        if (mEncoderHandler != 0)
            putPCM(mEncoderHandler, data, data.length);

        return 0;
    }

    byte[] getData() {
        if (mEncoderHandler != 0)
            return getAAC(mEncoderHandler);

        return null;
    }

    byte[] getConfig() {
        if (mEncoderHandler != 0)
            return getConfig(mEncoderHandler);

        return null;
    }

    private native int initAudioEncoder(long id, int sampleRate, int channels, int sampleFormat);
    private native void putPCM(long id, byte[] buffer, int size);
    private native byte[] getAAC(long id);
    private native byte[] getConfig(long id);
    private native void releaseAudioEncoder(long id);
    private native void flushAudioEncoder(long id);
    private native long createAudioEncoder();
    private native void deleteAudioEncoder(long id);
}
