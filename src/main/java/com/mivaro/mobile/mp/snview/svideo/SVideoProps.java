/*
 * Holds a video's source, poster and autoplay flag as plain mutable fields with getters and
 * setters; it extends the base view tag type, so an instance can be used wherever that tag is
 * expected.
 */
package com.mivaro.mobile.mp.snview.svideo;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * 描述: video 组件属性, 供 onAfterUpdateTransaction 读取.
 */
public class SVideoProps extends SBaseViewTag {

    private String src;
    private String poster;
    private boolean autoPlay;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
