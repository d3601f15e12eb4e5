/*
 * Declares native MP3 encoder calls backed by the mp3lame library, which is loaded when the class
 * is first initialised. The order of use is init, then encode and flush, then close.
 */
package com.mivaro.mobile.mp.snmodule.record.mp3recorder;

/**
 * LAME MP3 编码,native 库 libmp3lame.so(设备端)
 */
public class LameUtil {

    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality);

    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
