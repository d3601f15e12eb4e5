/*
 * Holds the balance, the last withdrawal amount and the cash-out flag from JSON as strings.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 提款金额
 */
public class WithdrawAmount extends BaseBean {
	//账户余额
	private String amount;
	//上次提款金额
	private String lastAmount;
	//是否提款
	private String cashOutFlag;

	/**
	 * The flag comes from the "isCashOut" key; any key that is absent or JSON null leaves its
	 * field null.
	 */
	public WithdrawAmount(JSONObject data) {
		if (!data.isNull("amount")) {
			this.amount = data.optString("amount");
		}
		if (!data.isNull("lastAmount")) {
			this.lastAmount = data.optString("lastAmount");
		}
		if (!data.isNull("isCashOut")) {
			this.cashOutFlag = data.optString("isCashOut");
		}
	}

	public String getAmount() {
		return amount;
	}

	public String getCashOutFlag() {
		return cashOutFlag;
	}
}
