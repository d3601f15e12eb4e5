/*
 * Abstract banner entry holding an image URL and a video URL; it serves the image URL through
 * IImgPagerUri, reports checked as always false and ignores setImgUrl.
 */
package com.mivaro.mobile.snsoda.custom.banner;

import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.io.Serializable;

public abstract class BannerItem extends BaseBean implements IImgPagerUri, Serializable {

    private String imageUrl;
    private String VideoUrl;      // 视频地址

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean isChecked) {
    }

    /**
     * Reads the same field as getImageUrl, so setImageUrl is how this value changes.
     */
    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public void setImgUrl(String imgUrl) {
    }

}
