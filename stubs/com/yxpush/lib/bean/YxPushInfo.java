package com.yxpush.lib.bean;

/**
 * Stand-in for the yxpush SDK (not served): a report on a push message (type "0" shown, "1"
 * opened).
 */
public class YxPushInfo {
    private final String msgId;
    private final String type;

    public YxPushInfo(String msgId, String type) {
        this.msgId = msgId;
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }
}
