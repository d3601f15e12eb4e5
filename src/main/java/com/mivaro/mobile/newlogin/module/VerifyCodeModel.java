/*
 * Copies four string fields straight from a JSON object at construction. Null input leaves all
 * four null, while a non-null object turns any absent key into an empty string.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class VerifyCodeModel {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String acessToken;

	private String publicKey;

	private String code;
	private String msg;

	public VerifyCodeModel(JSONObject json) {
		if (json != null) {
			this.acessToken = json.optString("acessToken");
			this.publicKey = json.optString("publicKey");
			this.code = json.optString("code");
			this.msg = json.optString("msg");
		}
	}

	public String getAcessToken() {
		return acessToken;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
