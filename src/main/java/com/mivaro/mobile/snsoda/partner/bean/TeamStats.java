/*
 * Reads the partner's team figures from the answer once. Only memberCount is a number; the other
 * three stay as the strings the server sent.
 */
package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * The partner's team figures: members, orders, order amount and effective commission.
 */
public class TeamStats {
    private final int memberCount;
    private final String orderCount;
    private final String orderAmount;
    private final String effectiveCommission;

    public TeamStats(JSONObject data) {
        // optInt gives 0 when the count is missing or not numeric, so no members and a bad value
        // look the same.
        memberCount = data.optInt("memberCount");
        orderCount = data.optString("orderCount");
        orderAmount = data.optString("orderAmount");
        effectiveCommission = data.optString("effectiveCommission");
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getEffectiveCommission() {
        return effectiveCommission;
    }
}
