/*
 * Holds a member's profile as read from one JSON object. The constructor sets every declared
 * field, and getters expose only name, phone, nickname, invitation code and email. Because the
 * class is Serializable, an instance can be put into an Intent or Bundle as a single value.
 */
package com.mivaro.mobile.invite;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberInfo implements Serializable {

    private int userType;
    private int status;
    private int entityType;
    private int registerSource;
    private String name;
    private String phone;
    private String createTime;
    private String nickName;
    private String level;
    private String headUrl;
    private String areaAgentId;
    private int memberType;
    private String blankValue;
    //邀请码
    private String invitationCode;
    private String email;
    private String weChatUrl;
    private String growthValue;
    private String nextLevel;
    private String nextLevelGrowthValue;
    private String right;
    private String nextLevelRight;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Missing keys never throw: optInt yields 0 and optString yields an empty string. optString
     * also turns numbers into text, so a numeric level such as 3 becomes "3". A null json fails at
     * the first lookup.
     */
    public MemberInfo(JSONObject json) {
        this.userType = json.optInt("userType");
        this.status = json.optInt("status");
        this.entityType = json.optInt("entityType");
        this.registerSource = json.optInt("registerSource");
        this.name = json.optString("name");
        this.phone = json.optString("phone");
        this.createTime = json.optString("createTime");
        this.nickName = json.optString("nickName");
        this.level = json.optString("level");
        this.headUrl = json.optString("headUrl");
        this.areaAgentId = json.optString("areaAgentId");
        this.memberType = json.optInt("memberType");
        this.blankValue = json.optString("");
        this.invitationCode = json.optString("invitationCode");
        this.email = json.optString("email");
        this.weChatUrl = json.optString("weChatUrl");

        this.growthValue = json.optString("growthValue");
        this.nextLevel = json.optString("nextLevel");
        this.nextLevelGrowthValue = json.optString("nextLevelGrowthValue");
        this.right = json.optString("right");
        this.nextLevelRight = json.optString("nextLevelRight");

    }


}
