/*
 * Holds a response code and description from JSON; a null object, or a missing or JSON-null key,
 * leaves the field null.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import org.json.JSONObject;

/**
 * 响应状态
 */
public class ResponseStatus {
	//响应代码
	private String code;
	//响应描述
	private String desc;

	public ResponseStatus(JSONObject data) {
		if (data != null) {
			if (!data.isNull("code")) {
				this.code = data.optString("code");
			}
			if (!data.isNull("desc")) {
				this.desc = data.optString("desc");
			}
		}
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
