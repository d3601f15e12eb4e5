/*
 * Groups four CommissionStats, for today, yesterday, this month and last month, each built from a
 * nested object in the JSON reply.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 预估收入
 */
public class PredictIncome extends BaseBean {
	//今天
	private CommissionStats todayIncome;
	//昨天
	private CommissionStats yesterdayIncome;
	//这个月
	private CommissionStats thisMonthIncome;
	// 上个月
	private CommissionStats lastMonthIncome;

	/**
	 * Keys are matched with their exact spellings, three of them with "Preditc"; a key that is
	 * absent or not an object leaves that period's getter returning null, so callers must check.
	 */
	public PredictIncome(JSONObject data) {
		JSONObject todayPreditcIncome = data.optJSONObject("todayPreditcIncome");
		if(todayPreditcIncome!=null){
			todayIncome = new CommissionStats(todayPreditcIncome);
		}
		 JSONObject yesterdayPreditcIncome = data.optJSONObject("yesterdayPreditcIncome");
		if (yesterdayPreditcIncome != null) {
			yesterdayIncome = new CommissionStats(yesterdayPreditcIncome);
		}
		JSONObject thisMonthPredictIncome = data.optJSONObject("thisMonthPredictIncome");
		if (thisMonthPredictIncome != null) {
			thisMonthIncome = new CommissionStats(thisMonthPredictIncome);
		}
		JSONObject lastMonthPreditcIncome = data.optJSONObject("lastMonthPreditcIncome");
		if (lastMonthPreditcIncome != null) {
			lastMonthIncome = new CommissionStats(lastMonthPreditcIncome);
		}
	}

	public CommissionStats getTodayIncome() {
		return todayIncome;
	}

	public CommissionStats getYesterdayIncome() {
		return yesterdayIncome;
	}

	public CommissionStats getThisMonthIncome() {
		return thisMonthIncome;
	}


	public CommissionStats getLastMonthIncome() {
		return lastMonthIncome;
	}
}
