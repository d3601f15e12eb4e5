/*
 * Reports the result of a group message delete or cancel: whether it succeeded, the id of the
 * message concerned and an error text.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class YXGroupMsgDeleteAndCancelEvent extends YXGroupMessageEvent {
    /**
     * The defaults false and "" hold until the constructor runs. error keeps "" unless setError is
     * called.
     */
    private boolean success = false;
    private String deleteMsgId = "";
    private String error = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setError(String error) {
        this.error = error;
    }

    public YXGroupMsgDeleteAndCancelEvent(GroupMsgAction groupMsgAction, String deleteMsgId, boolean success) {
        // The deleted message id also becomes the inherited msgId, so both getDeleteMsgId and the
        // base msgId give the same value.
        super(groupMsgAction, deleteMsgId);
        this.deleteMsgId = deleteMsgId;
        this.success = success;

    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDeleteMsgId() {
        return deleteMsgId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28593, new Class[0], String.class);
        if (!result.isSupported) {
            return "YXGroupMsgForceDeleteEvent{success=" + this.success + ", deleteMsgId='" + this.deleteMsgId + '\'' + ", error='" + this.error + '\'' + '}';
        }
        return (String) result.result;
    }
}
