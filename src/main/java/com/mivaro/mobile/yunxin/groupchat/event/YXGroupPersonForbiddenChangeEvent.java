/*
 * Per-member mute event for a group; it names the member by userId and appCode and does not carry
 * the mute state itself.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * 某个成员被禁言或解除禁言（ACTION_PERSON_FORBIDDEN_CHANGE）；禁言状态已写入数据库
 */
public class YXGroupPersonForbiddenChangeEvent extends YXGroupMessageEvent {

    private String userId;
    private String appCode;

    /**
     * Carries no entity; userId and appCode stay null until they are set.
     */
    public YXGroupPersonForbiddenChangeEvent(String groupId) {
        super(GroupMsgAction.ACTION_PERSON_FORBIDDEN_CHANGE, null);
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
}
