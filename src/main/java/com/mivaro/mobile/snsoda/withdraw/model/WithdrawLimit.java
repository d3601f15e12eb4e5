/*
 * Holds the withdrawable commissions and the cap, the cap read from the "maxAmt" key;
 * WithDrawActivity parses both as floats to display them and to gate its button.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 限制提款金额
 */
public class WithdrawLimit extends BaseBean {
	//佣金
	private String commissions;
	//最大数量
	private String maxAmount;

	/**
	 * Absent or JSON-null keys leave the fields null, which WithDrawActivity treats as empty.
	 */
	public WithdrawLimit(JSONObject data) {
		if (!data.isNull("commissions")) {
			this.commissions = data.optString("commissions");
		}
		if (!data.isNull("maxAmt")) {
			this.maxAmount = data.optString("maxAmt");
		}
	}

	public String getCommissions() {
		return commissions;
	}

	public String getMaxAmount() {
		return maxAmount;
	}
}
