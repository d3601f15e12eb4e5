/*
 * Holds the payee name, account and phone number from the payee query; WithDrawActivity reads the
 * name and phone.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 接收者信息
 */
public class PayeeInfo {

	String name;
	String account;
	String phoneNum;

	public PayeeInfo(JSONObject data) {
		// A null object leaves all three fields null; a null phone then counts as unbound in
		// WithDrawActivity and keeps withdrawal disabled.
		if (data == null) {
			return;
		}
		if (!data.isNull("name")) {
			this.name = data.optString("name");
		}
		if (!data.isNull("account")) {
			this.account = data.optString("account");
		}
		if (!data.isNull("phoneNum")) {
			this.phoneNum = data.optString("phoneNum");
		}
	}

	public String getName() {
		return name;
	}


	public String getPhoneNum() {
		return phoneNum;
	}
}
