package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Accurate recording options as the player kernel takes them.
 */
public class AccurateRecorderOptionsBean {
    public String publishUrl;
    public boolean hasVideo;
    public boolean hasAudio;
    public int publishVideoWidth;
    public int publishVideoHeight;
    public int publishBitrateKbps;
    public int publishFps;
    public int publishMaxKeyFrameIntervalMs;
}
