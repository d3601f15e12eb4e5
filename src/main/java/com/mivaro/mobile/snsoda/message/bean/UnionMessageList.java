/*
 * Turns a message array into list items, giving each one the same msgUrl that is passed in
 * alongside the array.
 */
package com.mivaro.mobile.snsoda.message.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One message of a category's list; its page is msgUrl, which the response gives once for all.
 */
public class UnionMessageList {
    private String id;
    private String title;
    private String createDate;
    private String bgUrl;
    private String msgUrl;

    public UnionMessageList(String msgUrl, JSONObject json) {
        this.msgUrl = msgUrl;
        // Missing keys become empty strings through optString, not null.
        id = json.optString("id");
        title = json.optString("title");
        createDate = json.optString("createDate");
        bgUrl = json.optString("bgUrl");
    }

    public static List<UnionMessageList> parseUnionMessageLists(String msgUrl, JSONArray array) {
        List<UnionMessageList> messages = new ArrayList<>();
        // A null array gives an empty, modifiable list, so the caller needs no null check.
        if (array == null) {
            return messages;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // array.
            if (item != null) {
                messages.add(new UnionMessageList(msgUrl, item));
            }
        }
        return messages;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }
}
