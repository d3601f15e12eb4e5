/*
 * Mutable holder for one conversation's details. Each field is a private String that starts as
 * null and changes only through its setter, which does no check on format or emptiness, so any
 * value never set reads back as null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 会话(客服接入)信息 pushed with a conversation (0004): chat, channel, service user and the customer's details
 */
public class ConversationInfoEntity {

    /**
     * Together with channelId and companyId this names the chat. Nothing here ties these values
     * together, so a caller can mix ids from different chats without any error.
     */
    private String chatId;

    private String channelId;

    private String subChannelId;

    private String companyId;

    private String userId;

    private String userPIC;

    private String custNo;

    private String custNike;

    private String custArea;

    private String custIP;

    private String custType;

    /**
     * Stored as free text with no allowed values enforced here, so a caller's comparison must
     * match the exact spelling and case the server sends.
     */
    private String chatFlag;

    private String accessSource;

    /**
     * Kept as raw text and never parsed by this class. A malformed JSON string is stored and
     * returned unchanged, so any error shows up only where a caller decodes it.
     */
    private String additionJson;

    private String orderNo;

    private String productNo;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPIC() {
        return userPIC;
    }

    public void setUserPIC(String userPIC) {
        this.userPIC = userPIC;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setCustNike(String custNike) {
        this.custNike = custNike;
    }

    public void setCustArea(String custArea) {
        this.custArea = custArea;
    }

    public void setCustIP(String custIP) {
        this.custIP = custIP;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(String chatFlag) {
        this.chatFlag = chatFlag;
    }

    public void setAccessSource(String accessSource) {
        this.accessSource = accessSource;
    }

    public String getAdditionJson() {
        return additionJson;
    }

    public void setAdditionJson(String additionJson) {
        this.additionJson = additionJson;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
