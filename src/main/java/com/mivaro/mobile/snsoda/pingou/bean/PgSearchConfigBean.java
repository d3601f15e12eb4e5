package com.mivaro.mobile.snsoda.pingou.bean;

import org.json.JSONObject;

/**
 * The group-buying search settings: the input hint, the hot words (joined by ",") and the search
 * channel sent with each search.
 */
public class PgSearchConfigBean {
    private String searchHint;
    private String hotTitle;
    private String searchChannel;

    public PgSearchConfigBean(JSONObject json) {
        if (json == null) {
            return;
        }
        searchHint = json.optString("searchHint");
        hotTitle = json.optString("hotTitle");
        searchChannel = json.optString("searchChannel");
    }

    public String getSearchHint() {
        return searchHint;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public String getSearchChannel() {
        return searchChannel;
    }
}
