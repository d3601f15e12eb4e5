package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A sticker of the expression panel: its still picture, its animation and the text it sends.
 */
public class GifResourseEntity {

    private String gifContent;
    private int gifRes;
    private int photoRes;

    public String getGifContent() {
        return gifContent;
    }

    public int getGifRes() {
        return gifRes;
    }

    public int getPhotoRes() {
        return photoRes;
    }
}
