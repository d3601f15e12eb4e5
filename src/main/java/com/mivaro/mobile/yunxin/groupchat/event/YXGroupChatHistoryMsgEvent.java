package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * Older group messages are ready to show: the version range, and how they were got (type 2: the
 * start of the history was reached, only the start version is set).
 */
public class YXGroupChatHistoryMsgEvent extends YXGroupMessageEvent {

    private int type;
    private long startMsgVersion;
    private long endMsgVersion;

    public YXGroupChatHistoryMsgEvent(GroupMsgAction groupMsgAction) {
        super(groupMsgAction, null);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartMsgVersion() {
        return startMsgVersion;
    }

    public void setStartMsgVersion(long startMsgVersion) {
        this.startMsgVersion = startMsgVersion;
    }

    public long getEndMsgVersion() {
        return endMsgVersion;
    }

    public void setEndMsgVersion(long endMsgVersion) {
        this.endMsgVersion = endMsgVersion;
    }
}
