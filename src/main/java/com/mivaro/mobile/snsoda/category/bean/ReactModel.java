package com.mivaro.mobile.snsoda.category.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Associate words for a typed keyword: the "words" array of the associate response, each entry's
 * "keyword" and "reactType" (what a tap does).
 */
public class ReactModel {
    private List<String> words = new ArrayList<>();
    public List<ReactWordModel> wordList = new ArrayList<>();

    public ReactModel(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("words");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString("keyword").length() > 0) {
                words.add(item.optString("keyword"));
                ReactWordModel wordModel = new ReactWordModel();
                wordModel.keyword = item.optString("keyword");
                // A word without a type is searched as it stands.
                wordModel.reactType = item.optInt("reactType", 1);
                wordList.add(wordModel);
            }
        }
    }

    public List<String> getWords() {
        return words;
    }

    /**
     * One associate word: reactType 1 searches the word, 2 opens its link, 3 is the extended kind.
     */
    public static class ReactWordModel {
        public String keyword;
        public int reactType;
    }
}
