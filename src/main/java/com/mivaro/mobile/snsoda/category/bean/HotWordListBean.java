/*
 * Builds the hot-word list from a JSON array of tag objects, turning each object entry into a
 * HotWordModel in array order.
 */
package com.mivaro.mobile.snsoda.category.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words of the "search_hot" CMS block; fromCms tells the list came from CMS.
 */
public class HotWordListBean {
    private List<HotWordModel> hotWordList = new ArrayList<>();
    private boolean fromCms;

    public HotWordListBean(JSONArray tags, boolean fromCms) {
        // The flag is set before the null check, so a null array still yields an empty list with
        // the flag kept. Entries that are not objects are skipped.
        this.fromCms = fromCms;
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null) {
                hotWordList.add(new HotWordModel(tag));
            }
        }
    }

    public List<HotWordModel> getHotWordList() {
        return hotWordList;
    }

    public boolean isFromCms() {
        return fromCms;
    }
}
