/*
 * A plain holder that Gson fills from the SoDa profile JSON by field name, so a renamed field
 * stops being filled. Every value is kept as a String, the level and growth figures included.
 * Apart from the public custNum, each value is read only through its getter, and there are no
 * setters.
 */
package com.mivaro.service.ebuy.service.user.model;

import java.io.Serializable;

/**
 * The member's SoDa profile (data of getSodaMemberInfo.do), read by Gson.
 */
public class SodaUserInfo implements Serializable {

    /**
     * The only field that has no getter; callers read it directly.
     */
    public String custNum;
    private String nickName;
    private String phone;
    private String level;
    private String headUrl;
    private String invitationCode;
    private String weChatNo;
    private String weChatUrl;
    private String signature;
    private String growthValue;
    private String nextLevel;
    private String nextLevelGrowthValue;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLevel() {
        return level;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public String getWeChatUrl() {
        return weChatUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public String getNextLevelGrowthValue() {
        return nextLevelGrowthValue;
    }
}
