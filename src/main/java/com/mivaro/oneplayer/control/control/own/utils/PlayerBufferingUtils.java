package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.control.control.own.ControlCore;

/**
 * Buffer statistics of the current play: the buffered time the kernel last reported (info 503)
 * and the largest seen since the last reset (a pause or a new prepare).
 */
public class PlayerBufferingUtils {
    private static int lastBufferMs;
    private static int maxBufferMs;

    public static synchronized void update(ControlCore controlCore, int bufferMs) {
        lastBufferMs = bufferMs;
        if (bufferMs > maxBufferMs) {
            maxBufferMs = bufferMs;
        }
        if (controlCore != null && controlCore.getPlayInfo() != null) {
            controlCore.getPlayInfo().setBufferEndTime(System.currentTimeMillis());
        }
    }

    public static synchronized void reset() {
        lastBufferMs = 0;
        maxBufferMs = 0;
    }
}
