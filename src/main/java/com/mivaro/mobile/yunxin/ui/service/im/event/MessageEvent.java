/*
 * Base class for the events EventNotifier dispatches. The action decides which registered
 * listeners receive the event, while msgId, chatType, channelId and the robot-transfer flag carry
 * shared context. Subclasses add payload fields and usually call the two-argument constructor.
 * Some subclasses override getters such as getChannelId with fields of their own.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>
 * 消息事件管理
 *
 */
public class MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the lookup key in EventNotifier.notifyEvent through getAction, so it must be set
     * before dispatch; a null action makes that lookup throw.
     */
    protected MsgAction action;
    private String msgId;
    /**
     * 消息类别
     */
    private String chatType;
    /**
     * Stays false unless setNeedShowRobotTransferDialog(true) is called.
     */
    private boolean needShowRobotTransferDialog = false;
    private String channelId;

    /**
     * Leaves action and msgId null, so setAction must be called before the event is passed to
     * EventNotifier.
     */
    public MessageEvent() {
    }

    public MessageEvent(MsgAction action, String msgId) {
        this.action = action;
        this.msgId = msgId;
    }

    public MsgAction getAction() {
        return action;
    }

    public void setAction(MsgAction action) {
        this.action = action;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public boolean isNeedShowRobotTransferDialog() {
        return needShowRobotTransferDialog;
    }

    public void setNeedShowRobotTransferDialog(boolean needShowRobotTransferDialog) {
        this.needShowRobotTransferDialog = needShowRobotTransferDialog;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32214, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Reads the fields directly, so subclass overrides of the getters do not affect this text;
        // channelId is not included.
        return "MessageEvent{" +
                "action=" + action +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", needShowRobotTransferDialog=" + needShowRobotTransferDialog +
                '}';
    }
}
