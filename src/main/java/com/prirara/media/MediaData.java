package com.prirara.media;

import android.media.MediaCodec;

/**
 * One encoded sample queued for a sink's writer thread: type 0 audio, 1 video, 2 codec config;
 * flag holds the MediaCodec buffer flags.
 */
class MediaData {
    byte[] _data;
    int _type;
    int _size;
    int _flag;
    long _timestamp;

    MediaData(byte[] data, int type, int size, int flag, long timestamp) {
        _data = data;
        _type = type;
        _size = size;
        _flag = flag;
        _timestamp = timestamp;
    }

    boolean isKeyFrame() {
        return (_flag & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }
}
