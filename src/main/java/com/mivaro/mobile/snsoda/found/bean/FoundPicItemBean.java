package com.mivaro.mobile.snsoda.found.bean;

import java.io.Serializable;

/**
 * One picture of a discovery post: its url.
 */
public class FoundPicItemBean implements Serializable {
    private String imgUrl;

    public FoundPicItemBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
