/*
 * Turns a server answer into a list of shelf groups, each an id and a name read from the objects
 * of its categoryList array. A null answer or one without that array leaves the list empty.
 * Entries that are not objects are skipped, so list positions can fall behind array positions.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf groups goods can be chosen from for the shop window ("categoryList": categoryId,
 * categoryName).
 */
public class ChooseCategoryListBean {
    /**
     * Starts empty, so the getter never returns null.
     */
    private List<ChooseCategory> categoryList = new ArrayList<>();

    public ChooseCategoryListBean(JSONObject json) {
        JSONArray categories = json == null ? null : json.optJSONArray("categoryList");
        if (categories == null) {
            return;
        }
        for (int i = 0; i < categories.length(); i++) {
            JSONObject item = categories.optJSONObject(i);
            if (item != null) {
                // optString gives an empty string, not null, for a missing id or name.
                categoryList.add(new ChooseCategory(item.optString("categoryId"), item.optString("categoryName")));
            }
        }
    }

    public List<ChooseCategory> getCategoryList() {
        return categoryList;
    }

    public static class ChooseCategory {
        private String categoryId;
        private String categoryName;

        public ChooseCategory(String categoryId, String categoryName) {
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
