package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * The play status the streaming side (ppbox) is told for a play string: playing, paused,
 * buffering or closed.
 */
public class PpboxPlayStatus {
    public static final int PPBOX_PLAYING = 0;
    public static final int PPBOX_PAUSED = 1;
    public static final int PPBOX_BUFFERING = 2;
    public static final int PPBOX_CLOSED = 3;

    public final int status;

    public PpboxPlayStatus(int status) {
        this.status = status;
    }
}
