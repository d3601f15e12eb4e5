/*
 * Exposes getters only. Nothing in this class assigns its fields, so they stay null unless they
 * are filled from outside.
 */
package com.mivaro.mobile.snsoda.home.bean;


/**
 * One picture of the launch advertisement with its link and media variants.
 */
public class DmPicBean extends BaseBean {
    private String adUrl;
    private String flag;
    private String picUrl;
    private String gifUrl;
    private String zipUrl;
    private String videoUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public String getFlag() {
        return flag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
