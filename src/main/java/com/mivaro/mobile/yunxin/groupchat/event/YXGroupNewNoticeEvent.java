/*
 * Signals a new group notice for one group. The constructor fixes the inherited msgId to "-1".
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class YXGroupNewNoticeEvent extends YXGroupMessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hides the public groupId inherited from YXGroupMessageEvent. The constructor and the
     * accessors below use this field, and the base field is not set by this class.
     */
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public YXGroupNewNoticeEvent(GroupMsgAction groupMsgAction, String groupId) {
        super(groupMsgAction, "-1");
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28594, new Class[0], String.class);
        if (!result.isSupported) {
            // Unless a patch answers, the string holds only this class's groupId.
            return "YXGroupNewNoticeEvent{" +
                    ", groupId='" + groupId + '\'' + '}';
        }
        return (String) result.result;
    }
}
