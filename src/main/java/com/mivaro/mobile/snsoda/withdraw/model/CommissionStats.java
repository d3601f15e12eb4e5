/*
 * Holds one period's commission figures read from JSON: pay and deal amounts and counts plus the
 * click count, each kept as the server's string without parsing. PredictIncome builds one of these
 * per period.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 佣金的统计
 */
public class CommissionStats extends BaseBean {
	//付款金额
	private String payOrderCommission;
	//付款件数
	private String payOrderCount;
	//成交件数
	private String dealOrderCount;
	//成交金额
	private String dealOrderCommission;
	//点击件数
	private String clickCount;

	/**
	 * Each key is copied only if present and not JSON null, so a missing figure makes its getter
	 * return null, not an empty string; data must not be null.
	 */
	public CommissionStats(JSONObject data) {
		if (!data.isNull("payOrderCommission")) {
			this.payOrderCommission = data.optString("payOrderCommission");
		}
		if (!data.isNull("payOrderCount")) {
			this.payOrderCount = data.optString("payOrderCount");
		}
		if (!data.isNull("dealOrderCount")) {
			this.dealOrderCount = data.optString("dealOrderCount");
		}
		if (!data.isNull("dealOrderCommission")) {
			this.dealOrderCommission = data.optString("dealOrderCommission");
		}
		if (!data.isNull("clickCount")) {
			this.clickCount = data.optString("clickCount");
		}
	}

	public String getPayOrderCommission() {
		return payOrderCommission;
	}

	public String getPayOrderCount() {
		return payOrderCount;
	}

	public String getDealOrderCount() {
		return dealOrderCount;
	}

	public String getDealOrderCommission() {
		return dealOrderCommission;
	}

	public String getClickCount() {
		return clickCount;
	}
}
