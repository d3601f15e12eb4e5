/*
 * Parses the invite API's JSON reply. It reads the top-level code, msg, api and v, then the invite
 * code and link under data, then data.inviteLinkPics with its areaId and contents array. Each
 * object in that array becomes an InvitePicData appended to contents. Only code, msg, the invite
 * link and contents have getters.
 */
package com.mivaro.mobile.snsoda.snsoda.invite.pics;

import com.zalnera.sdk.base.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitePics implements Serializable {
	private static final long serialVersionUID = 9175029543179016244L;

	private String code;
	private String v;
	private String msg;
	private String api;
	private String inviteCode;
	private String inviteLink;
//	inviteCode 邀请码
//	inviteLink 邀请链接

	private String areaId;

	/**
	 * The list starts empty and is never cleared, so a second parseJson call appends its entries
	 * after the first call's.
	 */
	private List<InvitePicData> contents = new ArrayList<InvitePicData>();

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public String getInviteLink() {
		return inviteLink;
	}

	public void parseJson(JSONObject json) {
		try {
			code = json.optString("code");
			msg = json.optString("msg");
			api = json.optString("api");
			v = json.optString("v");
			// A missing data or inviteLinkPics object yields null, and the next optString call on
			// it throws. The catch below logs that. Fields set before that point, such as code and
			// msg, keep their values.
			JSONObject dataObj = json.optJSONObject("data");
			inviteCode = dataObj.optString("inviteCode");
			inviteLink = dataObj.optString("inviteLink");
			JSONObject inviteLinkPics = dataObj.optJSONObject("inviteLinkPics");
			areaId = inviteLinkPics.optString("areaId");
			JSONArray contentsArray = inviteLinkPics.optJSONArray("contents");
			if (contentsArray != null) {
				int length = contentsArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = contentsArray.optJSONObject(i);
					// Array entries that are not objects are skipped. Missing keys become 0 for
					// state and an empty string for the text fields.
					if (jsonObject != null) {
						InvitePicData data = new InvitePicData();
						data.setState(jsonObject.optInt("state"));
						data.setDescription(jsonObject.optString("description"));
						data.setImgUrl(jsonObject.optString("imgUrl"));
						data.setEndTime(jsonObject.optString("endTime"));
						data.setStartTime(jsonObject.optString("startTime"));
						data.setSort(jsonObject.optString("sort"));
						data.setResourceId(jsonObject.optString("resourceId"));
						data.setResourceTag(jsonObject.optString("resourceTag"));
						data.setTargetUrl(jsonObject.optString("targetUrl"));

						contents.add(data);
					}
				}

			}

		} catch (Exception e) {
			LogUtils.error("invite api json parser err: " + e.getMessage());
		}
	}

	public List<InvitePicData> getContents() {
		return contents;
	}

	@Override
	public String toString() {
		return "InviteFriendsPics [data=" + contents;
	}

}
