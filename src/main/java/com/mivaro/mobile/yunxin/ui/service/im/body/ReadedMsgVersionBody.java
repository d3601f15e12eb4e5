package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0040 已读消息版本确认报文体
 */
public class ReadedMsgVersionBody {

    @Expose
    private String msgId;

    @Expose
    private String channelId;

    @Expose
    private String chatType;

    @Expose
    private String chatId;

    @Expose
    private String msgVersion;

    @Expose
    private String from;

    @Expose
    private String fromAppCode;

    @Expose
    private String to;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromAppCode(String fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String toString() {
        return "ReadedMsgVersionBody [" + "msgId=" + msgId + ", channelId=" + channelId + ", chatType=" + chatType + ", chatId=" + chatId + ", msgVersion=" + msgVersion + ", from=" + from + ", fromAppCode=" + fromAppCode + ", to=" + to + "]";
    }
}
