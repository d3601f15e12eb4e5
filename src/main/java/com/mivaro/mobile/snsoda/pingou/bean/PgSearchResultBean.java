/*
 * Collects the "items" array of a search data object into PgSearchItemBean entries. A null object
 * or a missing array gives an empty list, and entries that are not objects are skipped, so each
 * PgSearchItemBean gets a non-null JSON object.
 */
package com.mivaro.mobile.snsoda.pingou.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of group-buying search hits ("items").
 */
public class PgSearchResultBean {
    private List<PgSearchItemBean> items = new ArrayList<>();

    public PgSearchResultBean(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("items");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new PgSearchItemBean(item));
            }
        }
    }

    public List<PgSearchItemBean> getItems() {
        return items;
    }
}
