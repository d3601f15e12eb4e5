/*
 * Adds a time string and a video background URL to BannerItem. Both fields are public, so code can
 * write them directly without the setters.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

public class ImageItem extends BannerItem {
    public String time;
    public String videoBGUrl;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }
}
