package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0001 消息报文体
 */
public class MsgBody {

    @Expose
    private String chatID;

    @Expose
    private String clientMsgID;

    @Expose
    private String msgID;

    @Expose
    private String companyId;

    @Expose
    private String msgType;

    @Expose
    private String newAChannelGroup;

    @Expose
    private String channelId;

    @Expose
    private String time;

    @Expose
    private String groupId;

    @Expose
    private String userAppCode;

    @Expose
    private String userId;

    @Expose
    private String msgCentent;

    @Expose
    private String chatType;

    @Expose
    private String atUsers;

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public void setClientMsgID(String clientMsgID) {
        this.clientMsgID = clientMsgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setNewAChannelGroup(String newAChannelGroup) {
        this.newAChannelGroup = newAChannelGroup;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserAppCode(String userAppCode) {
        this.userAppCode = userAppCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgCentent(String msgCentent) {
        this.msgCentent = msgCentent;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setatUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    @Override
    public String toString() {
        return "MsgBody [" + "chatID=" + chatID + ", clientMsgID=" + clientMsgID + ", msgID=" + msgID + ", companyId=" + companyId + ", msgType=" + msgType + ", newAChannelGroup=" + newAChannelGroup + ", channelId=" + channelId + ", time=" + time + ", groupId=" + groupId + ", userAppCode=" + userAppCode + ", userId=" + userId + ", msgCentent=" + msgCentent + ", chatType=" + chatType + ", atUsers=" + atUsers + "]";
    }
}
