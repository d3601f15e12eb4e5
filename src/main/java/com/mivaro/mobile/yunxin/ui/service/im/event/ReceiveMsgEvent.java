/*
 * Event for an incoming message; it carries the MsgEntity along with the action and id held by
 * MessageEvent.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 接收到的消息事件
 *
 */
public class ReceiveMsgEvent extends MessageEvent  {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * null until setMsgEntity is called, since the constructor does not take it.
     */
    private MsgEntity msgEntity;

    public ReceiveMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32219, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The literal prefix below is what appears in logs for this event, so log searches must
        // match it as written; MessageEvent's text follows the entity.
        return "ReciveMsgEvent [msgEntity=" + msgEntity + ", toString()=" + super.toString() + "]";
    }
}
