/*
 * Keeps an order count and a reward time from JSON as strings; absent keys give empty strings, and
 * data must be non-null.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 奖励订单
 */
public class RewardOrder {
	private String orderCount;
	private String rewardOrderTime;

	public RewardOrder(JSONObject data) {
		orderCount = data.optString("orderCount");
		rewardOrderTime = data.optString("rewardOrderTime");
	}

	public String getOrderCount() {
		return orderCount;
	}
}
