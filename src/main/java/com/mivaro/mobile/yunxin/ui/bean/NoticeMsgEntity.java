/*
 * Holds one unread group for a system notice: the channel, its newest message and the unread
 * count. Every field but title has a getter and a setter, while title can only be read.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * An unread message group for a system notice: the channel (or group), its newest message and how many are unread.
 */
public class NoticeMsgEntity {

    private String channelId;
    private String channelName;
    private String groupHasAt;
    /**
     * Holds only the newest message's content and id, so showing the group does not require
     * loading the message itself.
     */
    private String lastMsgContent;
    private String lastMsgId;
    /**
     * An int that defaults to 0 until it is set, which reads as no unread messages.
     */
    private int msgCount;
    private String title;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGroupHasAt() {
        return groupHasAt;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getTitle() {
        return title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setGroupHasAt(String groupHasAt) {
        this.groupHasAt = groupHasAt;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
