package com.mivaro.mobile.snsoda.message.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One message category of the message centre with its latest message.
 */
public class UnionMessage {
    private String categoryId;
    private String categoryName;
    private String lastMessageTitle;
    private String lastMessageTime;
    private boolean readStatus;

    public UnionMessage(JSONObject json) {
        categoryId = json.optString("categoryId");
        categoryName = json.optString("categoryName");
        lastMessageTitle = json.optString("lastMessageTitle");
        lastMessageTime = json.optString("lastMessageTime");
        // "1" marks a category whose messages have all been read
        readStatus = "1".equals(json.optString("readStatus"));
    }

    /**
     * The categories of the array in order; a missing array gives an empty list.
     */
    public static List<UnionMessage> parseUnionMessages(JSONArray array) {
        List<UnionMessage> messages = new ArrayList<>();
        if (array == null) {
            return messages;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                messages.add(new UnionMessage(item));
            }
        }
        return messages;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLastMessageTitle() {
        return lastMessageTitle;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public boolean isReadStatus() {
        return readStatus;
    }
}
