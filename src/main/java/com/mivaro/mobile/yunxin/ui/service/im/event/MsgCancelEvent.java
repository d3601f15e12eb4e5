/*
 * Event that reports the result of withdrawing a message: whether it succeeded, which message was
 * withdrawn, and an error text.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 取消消息事件
 *
 */
public class MsgCancelEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否撤销成功
     */
    private boolean success = false;
    /**
     * 撤销的消息Id
     */
    private String cancelMsgId = "";
    /**
     * 失败原因
     */
    private String error = "";

    /**
     * success keeps its initial value, false, in this constructor, so an event built this way
     * reports failure; use the three-argument constructor to report success.
     */
    public MsgCancelEvent(MsgAction action, String msgId) {
        super(action, msgId);
        // Copies msgId into cancelMsgId; a null msgId replaces the empty default, so
        // getCancelMsgId can then return null.
        cancelMsgId = msgId;
        success = success;
    }

    public MsgCancelEvent(MsgAction action, String msgId, boolean success) {
        super(action, msgId);
        cancelMsgId = msgId;
        this.success = success;
    }

    public String getError() {
        return error;
    }

    /**
     * error starts as an empty string and becomes null only if setError(null) is called.
     */
    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCancelMsgId() {
        return cancelMsgId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32217, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "MsgCancelEvent{" +
                "success=" + success +
                ", cancelMsgId='" + cancelMsgId + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
