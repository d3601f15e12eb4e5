/*
 * Message event for deleting a conversation; it carries an unread count and no message id of its
 * own.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>ue未读字段
 *
 */
public class DeleteConversation extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int unreadNum;

    /**
     * Passes an empty message id to MessageEvent, so getMsgId never returns null for this event.
     * unreadNum stays 0 until setUnreadNum is called.
     */
    public DeleteConversation(MsgAction action) {
        super(action, "");
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32201, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "DeleteConversation{unreadNum=" + unreadNum + "}";
    }
}
