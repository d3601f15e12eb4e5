package com.mivaro.mobile.snsoda.pingou.bean;

import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

import org.json.JSONObject;

/**
 * One banner of the group-buying channel: its picture, the page it links to and the forward url
 * used when the link is empty.
 */
public class PgAdvert extends BannerItem {
    private String linkUrl;
    private String forwardUrl;

    public PgAdvert(JSONObject json) {
        setImageUrl(json.optString("imageUrl"));
        linkUrl = json.optString("linkUrl");
        forwardUrl = json.optString("forwardUrl");
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
