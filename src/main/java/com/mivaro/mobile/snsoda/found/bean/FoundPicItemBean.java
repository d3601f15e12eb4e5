package com.mivaro.mobile.snsoda.found.bean;

/**
 * One picture of a discovery post: its url.
 */
public class FoundPicItemBean {
    private String imgUrl;

    public FoundPicItemBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
