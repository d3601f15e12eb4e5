/*
 * Builds a message from the response's message object through the static parser, which is the only
 * place the fields are set.
 */
package com.mivaro.mobile.snsoda.message.bean;

import org.json.JSONObject;

/**
 * One message in full: title, text and date.
 */
public class UnionMessageDetail {
    private String title;
    private String content;
    private String createDate;

    /**
     * Null when the response holds no message.
     */
    public static UnionMessageDetail parseUnionMessageDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        UnionMessageDetail detail = new UnionMessageDetail();
        // optString gives an empty string for a missing key, so the getters of a parsed detail do
        // not return null.
        detail.title = json.optString("title");
        detail.content = json.optString("content");
        detail.createDate = json.optString("createDate");
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
