/*
 * Holds a result code and commissions from the withdrawal reply; the result screen treats code "1"
 * as success. A null object leaves both fields null, and absent keys give empty strings.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 提现的结果
 */
public class WithdrawResult {
	//结果代码
	private String resultCode;
	//佣金
	private String commissions;

	public WithdrawResult(JSONObject data) {
		if (data != null) {
			this.resultCode = data.optString("resultCode");
			this.commissions = data.optString("commissions");
		}
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getCommissions() {
		return commissions;
	}
}
