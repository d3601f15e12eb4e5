package com.yxpush.lib.bean;

import org.json.JSONObject;

/**
 * Stand-in for the yxpush SDK (not served): one push message. actionType 1 names an app action
 * (action "001"), 2 a page address in action; actionParam "0" asks for the customer number.
 */
public class YxMessage {
    private final String msgId;
    private final String title;
    private final String content;
    private final String actionType;
    private final String action;
    private final String actionParam;

    public YxMessage(JSONObject json) {
        msgId = json.optString("msgId");
        title = json.optString("title");
        content = json.optString("content");
        actionType = json.optString("actionType", "0");
        action = json.optString("action");
        actionParam = json.optString("actionParam");
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }
}
