/*
 * Wraps one page of ranked goods, built from the productList array of a JSON object, together with
 * the list type passed by the caller.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of goods of the president list; the list type names the ranking.
 */
public class PresidentGoodsListBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();
    private String listType;

    public PresidentGoodsListBean(JSONObject json, String listType) {
        // listType is stored before the null check, so it is kept even when the JSON is null.
        this.listType = listType;
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("productList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped.
                if (item != null) {
                    productList.add(new FloorItemGoodBean(item));
                }
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

}
