/*
 * Carries a conversation change for group chat listeners: the type string, the changed
 * conversation entity and a group id. Both constructors fix the inherited msgId to "1".
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;

public class ConversationUpdateEvent extends YXGroupMessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String type;
    private ConversationEntity conversation;
    private String groupId;

    public ConversationUpdateEvent(GroupMsgAction groupMsgAction) {
        super(groupMsgAction, "1");
    }

    /**
     * Sets the inherited MsgAction instead of a GroupMsgAction, so getGroupMsgAction() returns
     * null for events built this way.
     */
    public ConversationUpdateEvent(MsgAction msgAction) {
        super(msgAction, "1");
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ConversationEntity getConversation() {
        return this.conversation;
    }

    public void setConversation(ConversationEntity conversation) {
        this.conversation = conversation;
    }

    /**
     * Returns the inherited groupId field from YXGroupMessageEvent, so setGroupId and getGroupId
     * both work on that field.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String toString() {
        // When a patch is installed through changeQuickRedirect, isSupported is true and its
        // string is returned; otherwise the fields are formatted below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28583, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ConversationUpdateEvent{type='" + this.type + '\'' + ", conversation=" + this.conversation + ", groupId='" + this.groupId + '\'' + '}';
    }
}
