/*
 * Group-wide mute event; forbidden stays false until setForbidden is called, so a sender must set
 * it for the mute-on case.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * 群禁言开关变化（ACTION_GROUP_FORBIDDEN_NOTICE）：forbidden 为 true 时全群禁言
 */
public class YXGroupChatForbiddenEvent extends YXGroupMessageEvent {

    private boolean forbidden;

    public YXGroupChatForbiddenEvent(String groupId) {
        super(GroupMsgAction.ACTION_GROUP_FORBIDDEN_NOTICE, null);
        this.groupId = groupId;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }
}
