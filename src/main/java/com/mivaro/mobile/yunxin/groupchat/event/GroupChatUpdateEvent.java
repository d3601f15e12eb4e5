/*
 * Carries a group chat message update: a type string, the message entity and two message versions.
 * The constructor fixes msgId to "1" and takes only the group action, so the other fields are set
 * afterwards through the setters.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class GroupChatUpdateEvent extends YXGroupMessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String type;
    private MsgEntity message;
    /**
     * Both version fields default to 0 until their setters are called.
     */
    private long startMsgVersion;
    private long endMsgVersion;

    public GroupChatUpdateEvent(GroupMsgAction groupMsgAction) {
        super(groupMsgAction, "1");
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MsgEntity getMessage() {
        return this.message;
    }

    public void setMessage(MsgEntity message) {
        this.message = message;
    }

    public long getStartMsgVersion() {
        return this.startMsgVersion;
    }

    public void setStartMsgVersion(long startMsgVersion) {
        this.startMsgVersion = startMsgVersion;
    }

    public long getEndMsgVersion() {
        return this.endMsgVersion;
    }

    public void setEndMsgVersion(long endMsgVersion) {
        this.endMsgVersion = endMsgVersion;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28584, new Class[0], String.class);
        // Unless a patch answers, the string also includes the inherited groupId, so the event can
        // be identified by its group in logs.
        return result.isSupported ? (String) result.result : "GroupChatUpdateEvent{type='" + this.type + '\'' + ", message=" + this.message + ", groupId='" + this.groupId + '\'' + ", startMsgVersion=" + this.startMsgVersion + ", endMsgVersion=" + this.endMsgVersion + '}';
    }
}
