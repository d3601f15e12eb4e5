package com.prirara.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * A source of raw media samples read by a track.
 */
public interface IMediaSource {

    int start();

    int stop();

    boolean reachedEOF();

    byte[] read(MediaOptions options);

    void read(ByteBuffer outputBuffer, MediaOptions options);

    MediaFormat getFormat();
}
