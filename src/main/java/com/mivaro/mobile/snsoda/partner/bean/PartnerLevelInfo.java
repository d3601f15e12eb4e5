package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * The member's partner level: 0 none, 1 partner, 2 may apply, 3 may invite.
 */
public class PartnerLevelInfo {
    private final int level;

    public PartnerLevelInfo(JSONObject data) {
        level = data.optInt("partnerLevel");
    }

    public int getLevel() {
        return level;
    }
}
