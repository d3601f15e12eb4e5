package com.mivaro.mobile.yunxin.ui.service.im.event;

/**
 * The server answered a sent message with "this chat is no longer valid": the channel (and its
 * sub-channel), the service session and its type.
 */
public class InvalidChatEvent extends MessageEvent {

    private String subChannelId;
    private String chatId;
    private String msgType;

    public InvalidChatEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
