package com.mivaro.mobile.mp.snview.saudio;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * 描述: audio 组件属性, 供 onAfterUpdateTransaction 读取.
 */
public class SAudioProps extends SBaseViewTag {

    private String src;
    private String poster;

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
}
