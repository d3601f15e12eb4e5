/*
 * Serves as the base group event. It adds a GroupMsgAction and a group id to MessageEvent.
 * YXGroupEventNotifier routes an event by getGroupMsgAction().
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;

public class YXGroupMessageEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GroupMsgAction groupMsgAction;
    public String groupId; //群组Id

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets the group action and msgId, and leaves the inherited MsgAction untouched.
     */
    public YXGroupMessageEvent(GroupMsgAction groupMsgAction, String msgId) {
        this.groupMsgAction = groupMsgAction;
        this.setMsgId(msgId);
    }

    /**
     * Sets only the inherited action field, so groupMsgAction stays null.
     */
    public YXGroupMessageEvent(MsgAction action, String msgId) {
        this.action = action;
        this.setMsgId(msgId);
    }

    /**
     * Leaves the group action, group id and msgId unset, and subclasses fill in what they need.
     */
    public YXGroupMessageEvent() {
    }

    public GroupMsgAction getGroupMsgAction() {
        return groupMsgAction;
    }

    public void setGroupMsgAction(GroupMsgAction groupMsgAction) {
        this.groupMsgAction = groupMsgAction;
    }

}
