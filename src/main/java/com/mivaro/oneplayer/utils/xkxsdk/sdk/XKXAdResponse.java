package com.mivaro.oneplayer.utils.xkxsdk.sdk;

/**
 * One ad filled by the XKX SDK: source type (0 video, 1 picture), media URLs and the video's
 * duration in seconds.
 */
public class XKXAdResponse {
    private final int sourceType;
    private final String imageUrl;
    private final String videoUrl;
    private final int duration;

    public XKXAdResponse(int sourceType, String imageUrl, String videoUrl, int duration) {
        this.sourceType = sourceType;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.duration = duration;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }
}
