/*
 * Holds a category's name, id, header image URL and background color; the private constructor
 * leaves fromJson as the only way to create one.
 */
package com.mivaro.mobile.snsoda.common.category;

import org.json.JSONObject;

public class CategoryInfo {
    public String categoryName;
    public String categoryId;
    public String headImageUrl;
    public String backgroundColor;

    private CategoryInfo() {
    }

    public static CategoryInfo fromJson(JSONObject jsonObject) {
        CategoryInfo categoryInfo = new CategoryInfo();
        // optString turns a missing key into an empty string instead of null.
        categoryInfo.categoryId = jsonObject.optString("id");
        categoryInfo.categoryName = jsonObject.optString("name");
        categoryInfo.headImageUrl = jsonObject.optString("headImageUrl");
        categoryInfo.backgroundColor = jsonObject.optString("backgroundColor");
        return categoryInfo;
    }
}
