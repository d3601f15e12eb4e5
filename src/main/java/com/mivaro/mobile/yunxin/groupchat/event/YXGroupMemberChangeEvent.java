/*
 * Member join or leave event keyed by group id. The member is given by userId and appCode, the
 * member count travels as a String in memberNum, and a prepared MsgEntity rides along.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 成员进群或退群（ACTION_GROUP_MEMBER_CHANGE）：changeType 1 为移出或退出，0 为加入；msgEntity 为要显示的提示消息
 */
public class YXGroupMemberChangeEvent extends YXGroupMessageEvent {

    private String userId;
    private String appCode;
    /**
     * Defaults to 0, the join value, so a removal or exit must set 1 explicitly.
     */
    private int changeType;
    private String memberNum;  //群成员数
    /**
     * Null unless set; the event does not build the message itself.
     */
    private MsgEntity msgEntity;

    public YXGroupMemberChangeEvent(String groupId) {
        super(GroupMsgAction.ACTION_GROUP_MEMBER_CHANGE, null);
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
