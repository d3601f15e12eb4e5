/*
 * Holds one month's CPS reward figures read from a data object: the month, the order count, and
 * the sales and reward amounts, with the money values kept as the server's strings. With a null
 * object the strings stay null and the count stays 0.
 */
package com.mivaro.mobile.snsoda.team.model;

import org.json.JSONObject;

/**
 * The team's CPS reward of one month: order count, sales and the leader's reward.
 */
public class CpsRewardInfo {
    private String monthDate;
    private int orderCount;
    private String salesAmount;
    private String rewardAmount;

    public CpsRewardInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        monthDate = data.optString("monthDate");
        orderCount = data.optInt("orderCount");
        salesAmount = data.optString("salesAmount");
        rewardAmount = data.optString("rewardAmount");
    }

    public String getMonthDate() {
        return monthDate;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
