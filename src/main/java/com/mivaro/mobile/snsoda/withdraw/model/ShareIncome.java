/*
 * Holds the shareholding and yesterday's income from JSON as unparsed strings.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 分享的收入
 */
public class ShareIncome extends BaseBean {
	//持股
	private String shareHolding;
	//昨天收入
	private String yestodayIncome;

	/**
	 * Income is read from the key spelled "yestodayIncome"; each field stays null when its key is
	 * absent or JSON null.
	 */
	public ShareIncome(JSONObject data) {
		if (!data.isNull("shareHolding")) {
			this.shareHolding = data.optString("shareHolding");
		}
		if (!data.isNull("yestodayIncome")) {
			this.yestodayIncome = data.optString("yestodayIncome");
		}
	}

	public String getShareHolding() {
		return shareHolding;
	}

	public String getYesterdayIncome() {
		return yestodayIncome;
	}
}
