package com.mivaro.mobile.smallshop.model;

import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

/**
 * One CMS tag of a floor: its picture and the page it links to. As a banner item it carries the
 * full image url built from the picture path.
 */
public class TagCMSBean extends BannerItem {
    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
