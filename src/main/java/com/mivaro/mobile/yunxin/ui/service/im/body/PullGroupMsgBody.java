package com.mivaro.mobile.yunxin.ui.service.im.body;

import com.google.gson.annotations.Expose;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;

import java.util.UUID;

/**
 * 0406 拉取群未读消息报文体
 */
public class PullGroupMsgBody {

    @Expose
    private String chatId;

    @Expose
    private String to;

    @Expose
    private String syncMsg;

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSyncMsg(String syncMsg) {
        this.syncMsg = syncMsg;
    }

    /**
     * A group pull is a request of business 0406 to the user in "to"; syncMsg "2" asks for the
     * unread messages of the chat room in chatId.
     */
    public Header getHeader() {
        Header header = new Header();
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setBiz("0406");
        header.setFrom(to);
        return header;
    }

    @Override
    public String toString() {
        return "PullGroupMsgBody [" + "chatId=" + chatId + ", to=" + to + ", syncMsg=" + syncMsg + "]";
    }
}
