package com.mivaro.mobile.snsoda.category.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of keyword search results ("data" of the answer): the goods, or, when nothing matched,
 * the goods of a related search word; the page index the server answered, the promotion tag
 * picture and whether the search was a brand-store (branch) search.
 */
public class SearchResultData {
    private List<Commodity> commodity = new ArrayList<>();
    private List<Commodity> relateCommodity = new ArrayList<>();
    private String searchWords;
    private String flagUrl;
    private int currIndex;
    private boolean branch;

    /**
     * Null when the answer has no data object.
     */
    public static SearchResultData parse(JSONObject result) {
        JSONObject data = result == null ? null : result.optJSONObject("data");
        if (data == null) {
            return null;
        }
        SearchResultData resultData = new SearchResultData();
        readGoods(data.optJSONArray("goods"), resultData.commodity);
        readGoods(data.optJSONArray("relateGoods"), resultData.relateCommodity);
        resultData.searchWords = data.optString("relateWord");
        resultData.flagUrl = data.optString("flagUrl");
        resultData.currIndex = data.optInt("currIndex");
        resultData.branch = "1".equals(data.optString("isBranch"));
        return resultData;
    }

    private static void readGoods(JSONArray array, List<Commodity> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(new Commodity(item));
            }
        }
    }

    public List<Commodity> getCommodity() {
        return commodity;
    }

    public List<Commodity> getRelateCommodity() {
        return relateCommodity;
    }

    public String getSearchWords() {
        return searchWords;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public boolean isBranch() {
        return branch;
    }
}
