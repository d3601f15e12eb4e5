/*
 * Parses the partner page's answer into four picture addresses and the list of rights, all read
 * once in the constructor.
 */
package com.mivaro.mobile.snsoda.partner.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The partner page's pictures and the list of partner rights.
 */
public class PartnerInfo {
    private final String backgroundUrl;
    private final String titleUrl;
    private final String requirementUrl;
    private final String rightsUrl;
    private final List<RightsItem> rightsList = new ArrayList<>();

    public PartnerInfo(JSONObject data) {
        // optString yields an empty string for a missing key, so these four getters do not return
        // null.
        backgroundUrl = data.optString("backgroundUrl");
        titleUrl = data.optString("titleUrl");
        requirementUrl = data.optString("requirementUrl");
        rightsUrl = data.optString("rightsUrl");
        JSONArray array = data.optJSONArray("rightsList");
        // A missing rightsList leaves the list empty, and entries that are not objects are
        // skipped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                rightsList.add(new RightsItem(item));
            }
        }
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getRequirementUrl() {
        return requirementUrl;
    }

    public String getRightsUrl() {
        return rightsUrl;
    }

    public List<RightsItem> getRightsList() {
        return rightsList;
    }
}
