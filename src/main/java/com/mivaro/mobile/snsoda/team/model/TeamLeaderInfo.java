/*
 * Holds the team leader's name, head picture address, member count and monthly sales read from a
 * data object. A null object leaves the strings null and the count 0, and absent keys read as
 * empty strings and 0. TeamManager counts an empty leader name as not being in a team.
 */
package com.mivaro.mobile.snsoda.team.model;

import org.json.JSONObject;

/**
 * The team leader's card: name, head picture, team size and this month's team sales.
 */
public class TeamLeaderInfo {
    private String leaderName;
    private String headPic;
    private int memberCount;
    private String monthSales;

    public TeamLeaderInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        leaderName = data.optString("leaderName");
        headPic = data.optString("headPic");
        memberCount = data.optInt("memberCount");
        monthSales = data.optString("monthSales");
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getMonthSales() {
        return monthSales;
    }
}
