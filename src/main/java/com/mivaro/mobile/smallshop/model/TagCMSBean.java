package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * One CMS tag of a floor: its picture and the page it links to.
 */
public class TagCMSBean implements Serializable {
    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
