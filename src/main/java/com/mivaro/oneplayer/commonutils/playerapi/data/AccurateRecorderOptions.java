/*
 * Describes what an accurate recording publishes: the target URL, whether video and audio are
 * included, and the video's size, bitrate in kbps, frame rate and longest key frame interval in
 * ms. Values are set only by the constructor and read through getters. The video and audio flags
 * start true, and nothing in this class changes them.
 */
package com.mivaro.oneplayer.commonutils.playerapi.data;

/**
 * What an accurate recording publishes: target URL, tracks and video format.
 */
public class AccurateRecorderOptions {
    private String publishUrl;
    private boolean hasVideo = true;
    private boolean hasAudio = true;
    private int publishVideoWidth;
    private int publishVideoHeight;
    private int publishBitrateKbps;
    private int publishFps;
    private int publishMaxKeyFrameIntervalMs;

    public AccurateRecorderOptions(String publishUrl, int publishVideoWidth, int publishVideoHeight, int publishBitrateKbps,
                                   int publishFps, int publishMaxKeyFrameIntervalMs) {
        this.publishUrl = publishUrl;
        this.publishVideoWidth = publishVideoWidth;
        this.publishVideoHeight = publishVideoHeight;
        this.publishBitrateKbps = publishBitrateKbps;
        this.publishFps = publishFps;
        this.publishMaxKeyFrameIntervalMs = publishMaxKeyFrameIntervalMs;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public int getPublishVideoWidth() {
        return publishVideoWidth;
    }

    public int getPublishVideoHeight() {
        return publishVideoHeight;
    }

    public int getPublishBitrateKbps() {
        return publishBitrateKbps;
    }

    public int getPublishFps() {
        return publishFps;
    }

    public int getPublishMaxKeyFrameIntervalMs() {
        return publishMaxKeyFrameIntervalMs;
    }

    @Override
    public String toString() {
        // Leaves out the track flags and the key frame interval. URL u at 1280 by 720, 2000 kbps
        // and 30 fps gives AccurateRecorderOptions{publishUrl='u', 1280x720, 2000kbps, 30fps}.
        return "AccurateRecorderOptions{publishUrl='" + publishUrl + "', " + publishVideoWidth + "x" + publishVideoHeight
                + ", " + publishBitrateKbps + "kbps, " + publishFps + "fps}";
    }
}
