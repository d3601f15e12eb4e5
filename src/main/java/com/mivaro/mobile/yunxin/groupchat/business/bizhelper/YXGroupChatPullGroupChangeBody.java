/*
 * Write-only Gson body for the group-change pull: six @Expose String fields set by setters, with
 * no getters; unlike the read body it has no groupId, so it covers all of the user's groups.
 */
package com.mivaro.mobile.yunxin.groupchat.business.bizhelper;

import com.google.gson.annotations.Expose;

/**
 * Body of the packet asking for the group changes after a version (msgSeq) of the user's groups.
 */
public class YXGroupChatPullGroupChangeBody {

    @Expose
    private String msgID;

    @Expose
    private String chatType;

    @Expose
    private String userId;

    @Expose
    private String userAppCode;

    /**
     * The version to pull changes after, sent unchecked as a String.
     */
    @Expose
    private String msgSeq;

    @Expose
    private String time;

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAppCode(String userAppCode) {
        this.userAppCode = userAppCode;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
