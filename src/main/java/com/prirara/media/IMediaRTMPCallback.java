package com.prirara.media;

import java.nio.ByteBuffer;

/**
 * Events and received data of an RTMP channel. A push sink only needs the events; the data
 * callbacks serve a pulling channel and do nothing unless overridden.
 */
public interface IMediaRTMPCallback {

    void onEvent(int event);

    default void onAudioDataParam(int samplerate, int channels, int bitPerSample, int frameSizeInBytes,
                                  int audioFmt, int bitrate) {
    }

    default void onRecvAudioData(ByteBuffer data, int timetag, int length) {
    }

    default void onRecvVideoSpsData(ByteBuffer data, int timetag, int frameRate) {
    }

    default void onRecvVideoPpsData(ByteBuffer data) {
    }

    default void onRecvVideoData(ByteBuffer data, int timetag, boolean isKeyFrame) {
    }
}
