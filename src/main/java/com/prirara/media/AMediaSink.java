package com.prirara.media;

import android.content.Context;

import com.prirara.utils.IEvent;

/**
 * Where encoded audio and video go: an RTMP stream or an MP4 file. write takes the sample, its
 * type (0 audio, 1 video, 2 codec config), its length, its MediaCodec flags and its time stamp.
 */
public abstract class AMediaSink {

    public abstract void setEvent(IEvent event);

    public abstract int setUrl(String url);

    public abstract int open(String url, boolean hasFirst, boolean hasSecond);

    public abstract int open(String url, int a, int b, int c, boolean hasFirst, boolean hasSecond);

    public abstract int open(Context context, String url, boolean hasFirst, boolean hasSecond);

    public abstract int reOpen();

    public abstract void close();

    public abstract int addAudioSource(int a, int b, int c);

    public abstract int addVideoSource(int a, int b, int c, int d);

    public abstract int write(byte[] data, int type, int len, int flag, long stamp);
}
