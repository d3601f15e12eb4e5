/*
 * Parses one page of category goods from a JSON data object. Each object in "goods" becomes a
 * FloorItemGoodBean, and "offset" is kept so the caller can send it with the next request.
 */
package com.mivaro.mobile.snsoda.pingou.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a group-buying category's goods ("goods") and the offset to send for the next page.
 */
public class PgGoodsResult {
    private ArrayList<FloorItemGoodBean> goods = new ArrayList<>();
    private int offset;

    public PgGoodsResult(JSONObject json) {
        if (json == null) {
            return;
        }
        // Read before the goods array, so the offset is kept even when "goods" is absent; a
        // missing key gives 0.
        offset = json.optInt("offset");
        JSONArray array = json.optJSONArray("goods");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped rather than added as nulls.
            if (item != null) {
                goods.add(new FloorItemGoodBean(item));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getGoods() {
        return goods;
    }

    public int getOffset() {
        return offset;
    }
}
