/*
 * Holds the authentication flag, the expiry flag and an account string read from JSON through
 * optString, so absent keys give empty strings rather than null.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 账号验证状态
 */
public class AccountAuthStatus {
	//是否通过实名认证
	private String authenticated;
	private String expired;
	private String epayAccount;

	/**
	 * data must not be null.
	 */
	public AccountAuthStatus(JSONObject data) {
		authenticated = data.optString("isAuthentication");
		expired = data.optString("isExpire");
		epayAccount = data.optString("epayAccount");
	}

	public String getAuthenticated() {
		return authenticated;
	}

	public String getExpired() {
		return expired;
	}
}
