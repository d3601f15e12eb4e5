/*
 * Copies eighteen member profile fields from a JSON object into strings, with getters for
 * nickname, level, avatar URL, WeChat number, invitation code and WeChat URL. Level and growth
 * values stay as text; nothing here parses or compares them.
 */
package com.mivaro.mobile.snsoda.withdraw.model;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 队员信息
 */
public class MemberInfo extends BaseBean {
	private String userType;
	private String status;
	private String entityType;
	private String registerSource;
	private String name;
	private String phone;
	private String createTime;
	private String nickName;
	private String level;
	private String headUrl;
	private String areaAgentId;
	private String memberType;
	private String weChatNo;
	private String invitationCode;
	private String weChatUrl;
	private String growthValue;
	private String nextLevel;
	private String nextLevelGrowthValue;


	/**
	 * optString is used without isNull checks, so an absent key gives an empty string and no field
	 * is ever null; the JSON object itself must not be null.
	 */
	public MemberInfo(JSONObject data) {
		userType = data.optString("userType");
		status = data.optString("status");
		entityType = data.optString("entityType");
		registerSource = data.optString("registerSource");
		name = data.optString("name");
		phone = data.optString("phone");
		createTime = data.optString("createTime");
		nickName = data.optString("nickName");
		level = data.optString("level");
		headUrl = data.optString("headUrl");
		areaAgentId = data.optString("areaAgentId");
		memberType = data.optString("memberType");
		weChatNo = data.optString("weChatNo");
		invitationCode = data.optString("invitationCode");
		weChatUrl = data.optString("weChatUrl");
		growthValue = data.optString("growthValue");
		nextLevel = data.optString("nextLevel");
		nextLevelGrowthValue = data.optString("nextLevelGrowthValue");
	}

	public String getNickName() {
		return nickName;
	}

	public String getLevel() {
		return level;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getWeChatNo() {
		return weChatNo;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getWeChatUrl() {
		return weChatUrl;
	}
}
