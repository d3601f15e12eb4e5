package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Buffering options of the player kernel (see MediaPlayer.MediaPlayerOptions); 0, false or
 * null leave the native default.
 */
public class MediaPlayerOptionsBean {
    public int cacheFirstBufferTimeMs;
    public int bufferingTimeMs;
    public int cacheLastBufferTimeMs;
    public int connectRetryCount;
    public boolean isBufferingAfterSeek;
    public String homeDir;
    public boolean enableOMXDec;
    public boolean enableRecord;

    @Override
    public String toString() {
        return "MediaPlayerOptionsBean{first=" + cacheFirstBufferTimeMs + ", buffering=" + bufferingTimeMs + ", last="
                + cacheLastBufferTimeMs + ", retry=" + connectRetryCount + ", omx=" + enableOMXDec + "}";
    }
}
