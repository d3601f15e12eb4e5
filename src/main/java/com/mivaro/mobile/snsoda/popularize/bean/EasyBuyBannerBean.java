package com.mivaro.mobile.snsoda.popularize.bean;

/**
 * One page of the EasyBuy detail banner: its url and layout type (0 picture, 1 the leading
 * video/image page).
 */
public class EasyBuyBannerBean {
    private String url;
    private int layoutType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
