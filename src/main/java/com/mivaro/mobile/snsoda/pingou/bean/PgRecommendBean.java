/*
 * Turns the recommendation data object into a list of PgGoodItemBean. A null object or a missing
 * "goods" array gives an empty list, never null.
 */
package com.mivaro.mobile.snsoda.pingou.bean;

import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended group-buying goods, shown when a search finds nothing ("goods").
 */
public class PgRecommendBean {
    private List<PgGoodItemBean> goods = new ArrayList<>();

    public PgRecommendBean(JSONObject json) {
        // A null data object is treated the same as a missing array.
        JSONArray array = json == null ? null : json.optJSONArray("goods");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so each bean gets a non-null JSON object.
            if (item != null) {
                goods.add(new PgGoodItemBean(item));
            }
        }
    }

    public List<PgGoodItemBean> getGoods() {
        return goods;
    }
}
