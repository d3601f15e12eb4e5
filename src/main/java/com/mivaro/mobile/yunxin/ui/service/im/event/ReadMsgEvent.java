/*
 * Read-receipt event that carries the ids of the read message and its chat, the channel, a message
 * version, and the two account ids with their app codes. It keeps its own msgId, chatType and
 * channelId fields and overrides the matching MessageEvent getters and setters, so these values
 * live only in this class. All fields start null, or 0 for msgVersion, until their setters are
 * called.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *
 * 已读回执，消息事件
 *
 */
public class ReadMsgEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 消息Id
     */
    private String msgId;
    /**
     * 会话id
     */
    private String chatId;
    /**
     * 聊天类型
     */
    private String chatType;
    /**
     * 渠道id
     */
    private String channelId;
    /**
     * 消息版本号
     */
    private long msgVersion;
    /**
     * 接受者
     */
    private String from;
    /**
     * 接受者代码
     */
    private String fromAppCode;
    /**
     * 发送者
     */
    private String to;
    /**
     * 发送者代码
     */
    private String toAppCode;

    /**
     * The msgId given here is stored in MessageEvent's private field, which this class's getMsgId
     * does not read, so getMsgId returns null until setMsgId is called.
     */
    public ReadMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    /**
     * Overrides MessageEvent.getMsgId and returns this class's field, not the one the constructor
     * filled.
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Overrides MessageEvent.getChatType, so a chat type is seen here only when set through this
     * class's setChatType.
     */
    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Overrides MessageEvent.getChannelId together with the setter below, so MessageEvent's
     * channelId stays null for this event.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * A long here, while SendMsgEvent keeps its msgVersion as a String; it is 0 until set.
     */
    public long getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(long msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromAppCode() {
        return fromAppCode;
    }

    public void setFromAppCode(String fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToAppCode() {
        return toAppCode;
    }

    public void setToAppCode(String toAppCode) {
        this.toAppCode = toAppCode;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32218, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Quotes msgVersion like the string fields and omits the action, since MessageEvent's text
        // is not appended.
        return "ReadMsgEvent{" +
                "msgId='" + msgId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", channelId='" + channelId + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", from='" + from + '\'' +
                ", fromAppCode='" + fromAppCode + '\'' +
                ", to='" + to + '\'' +
                ", toAppCode='" + toAppCode + '\'' +
                '}';
    }
}
