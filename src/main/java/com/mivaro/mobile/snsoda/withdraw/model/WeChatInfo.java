/*
 * Keeps a WeChat number and URL from JSON; optString gives empty strings for absent keys, and data
 * must be non-null.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 微信号
 */
public class WeChatInfo extends BaseBean {
	private String weChatNo;
	private String weChatUrl;

	public WeChatInfo(JSONObject data) {
		this.weChatNo = data.optString("weChatNo");
		this.weChatUrl = data.optString("weChatUrl");
	}

	public String getWeChatNo() {
		return weChatNo;
	}

	public String getWeChatUrl() {
		return weChatUrl;
	}
}
