package com.mivaro.mobile.snsoda.category.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Associate words for a typed keyword: the "words" array of the associate response, each entry's
 * "keyword".
 */
public class ReactModel {
    private List<String> words = new ArrayList<>();

    public ReactModel(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("words");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString("keyword").length() > 0) {
                words.add(item.optString("keyword"));
            }
        }
    }

    public List<String> getWords() {
        return words;
    }
}
