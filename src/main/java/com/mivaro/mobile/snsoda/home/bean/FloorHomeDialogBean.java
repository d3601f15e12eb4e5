package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home pop-up floor: its first item is the main picture with its link, its second the
 * floating picture with its link.
 */
public class FloorHomeDialogBean extends BaseBean {

    private String mainPicUrl;
    private String mainUrl;
    private String flowPicUrl;
    private String flowUrl;

    public FloorHomeDialogBean(JSONArray items) {
        JSONObject main = items == null ? null : items.optJSONObject(0);
        if (main != null) {
            mainPicUrl = main.optString("picUrl");
            mainUrl = main.optString("linkUrl");
        }
        JSONObject flow = items == null ? null : items.optJSONObject(1);
        if (flow != null) {
            flowPicUrl = flow.optString("picUrl");
            flowUrl = flow.optString("linkUrl");
        }
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getFlowPicUrl() {
        return flowPicUrl;
    }

    public String getFlowUrl() {
        return flowUrl;
    }
}
