package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0406 拉取群消息列表报文体
 */
public class PullGroupMsgListBody {

    @Expose
    private String msgID;

    @Expose
    private String groupId;

    @Expose
    private String userId;

    @Expose
    private String userAppCode;

    @Expose
    private String time;

    @Expose
    private String startMsgSeq;

    @Expose
    private String endMsgSeq;

    @Expose
    private String minViewSeq;

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAppCode(String userAppCode) {
        this.userAppCode = userAppCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStartMsgSeq(String startMsgSeq) {
        this.startMsgSeq = startMsgSeq;
    }

    public void setEndMsgSeq(String endMsgSeq) {
        this.endMsgSeq = endMsgSeq;
    }

    public void setMinViewSeq(String minViewSeq) {
        this.minViewSeq = minViewSeq;
    }

    @Override
    public String toString() {
        return "PullGroupMsgListBody [" + "msgID=" + msgID + ", groupId=" + groupId + ", userId=" + userId + ", userAppCode=" + userAppCode + ", time=" + time + ", startMsgSeq=" + startMsgSeq + ", endMsgSeq=" + endMsgSeq + ", minViewSeq=" + minViewSeq + "]";
    }
}
