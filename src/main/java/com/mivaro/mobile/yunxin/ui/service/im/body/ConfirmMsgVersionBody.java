package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;

/**
 * 0031 确认消息版本报文体
 */
public class ConfirmMsgVersionBody {

    @Expose
    private String msgID;

    @Expose
    private String chatID;

    @Expose
    private String msgVersion;

    @Expose
    private String chatType;

    @Expose
    private String consumMsg;

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setConsumMsg(String consumMsg) {
        this.consumMsg = consumMsg;
    }

    @Override
    public String toString() {
        return "ConfirmMsgVersionBody [" + "msgID=" + msgID + ", chatID=" + chatID + ", msgVersion=" + msgVersion + ", chatType=" + chatType + ", consumMsg=" + consumMsg + "]";
    }
}
