/*
 * Mutable holder for the agent serving a chat: identity strings, the chat, channel, company and
 * department ids, a card picture, a rating flag and one boolean. The String fields start null and
 * the boolean starts false.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 客服(小二)信息
 */
public class CustomerInfoEntity {

    private String userId;

    private String loginId;

    private String nickName;

    private String realName;

    private String userName;

    private String status;

    private String chatId;

    private String channelId;

    private String companyId;

    private String departmentId;

    private String customerCardImg;

    /**
     * Kept as a String, not a boolean. This class does not interpret it, so each caller decides
     * which text means rating is allowed.
     */
    private String canEvaluation;

    /**
     * A primitive, so a value never set reads as false. isXiaoBing cannot tell "not set" apart
     * from false.
     */
    private boolean xiaoBing;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getCustomerCardImg() {
        return customerCardImg;
    }

    public void setCustomerCardImg(String customerCardImg) {
        this.customerCardImg = customerCardImg;
    }

    public String getCanEvaluation() {
        return canEvaluation;
    }

    public void setCanEvaluation(String canEvaluation) {
        this.canEvaluation = canEvaluation;
    }

    public boolean isXiaoBing() {
        return xiaoBing;
    }

    public void setXiaoBing(boolean xiaoBing) {
        this.xiaoBing = xiaoBing;
    }
}
