/*
 * Reads four optional strings from a JSON object: the authentication flag, the account, the
 * "isMobile" value kept as mobileBound, and validStatus.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 账户状态
 */
public class AccountStatus {

	private String authenticated;
	private String account;
	private String mobileBound;

	public String getMobileBound() {
		return mobileBound;
	}

	private String validStatus;

	/**
	 * A field is set only when its key is present and not JSON null; otherwise it stays null, so
	 * callers of the getters must allow for null.
	 */
	public AccountStatus(JSONObject data) {
		if (!data.isNull("isAuthentication")) {
			this.authenticated = data.optString("isAuthentication");
		}
		if (!data.isNull("account")) {
			this.account = data.optString("account");
		}
		if (!data.isNull("isMobile")) {
			this.mobileBound = data.optString("isMobile");
		}
		if (!data.isNull("validStatus")) {
			this.validStatus = data.optString("validStatus");
		}
	}

	public String getValidStatus() {
		return validStatus;
	}

	public String getAuthenticated() {
		return authenticated;
	}
}
