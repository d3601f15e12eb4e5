package com.mivaro.mobile.yunxin.ui.service.im.event;

/**
 * A message arrived on a sub-channel: its channel group (the main channel), the sub-channel and
 * the service session, so the open chat can follow it.
 */
public class ChannelAndChatEvent extends MessageEvent {

    private String channelGroup;
    private String chatId;

    public ChannelAndChatEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getChannelGroup() {
        return channelGroup;
    }

    public void setChannelGroup(String channelGroup) {
        this.channelGroup = channelGroup;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
