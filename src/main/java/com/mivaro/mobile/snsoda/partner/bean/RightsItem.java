package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * One partner right of the rights grid: name, icon and the page it opens.
 */
public class RightsItem {
    private final String name;
    private final String iconUrl;
    private final String linkUrl;

    public RightsItem(JSONObject json) {
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
        linkUrl = json.optString("linkUrl");
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
