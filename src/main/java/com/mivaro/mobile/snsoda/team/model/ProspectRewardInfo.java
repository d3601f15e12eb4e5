/*
 * Holds the month, the number of new members and the expected CPA amount read from a data object,
 * with the amount kept as text. A null object leaves the strings null and the count 0; missing
 * keys give empty strings and 0.
 */
package com.mivaro.mobile.snsoda.team.model;

import org.json.JSONObject;

/**
 * 预估奖励: the month's expected reward for new members (CPA) and how many joined.
 */
public class ProspectRewardInfo {
    private String monthDate;
    private int newMemberCount;
    private String prospectAmount;

    public ProspectRewardInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        monthDate = data.optString("monthDate");
        newMemberCount = data.optInt("newMemberCount");
        prospectAmount = data.optString("prospectAmount");
    }

    public String getMonthDate() {
        return monthDate;
    }

    public int getNewMemberCount() {
        return newMemberCount;
    }

    public String getProspectAmount() {
        return prospectAmount;
    }
}
