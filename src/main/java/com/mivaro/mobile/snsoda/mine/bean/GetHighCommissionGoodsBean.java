/*
 * Parses one page of goods from the data object into goods beans, in array order. A missing
 * productList array leaves the list empty. Entries that are not JSON objects are skipped instead
 * of failing the whole page.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of exclusive high-commission goods (data.productList).
 */
public class GetHighCommissionGoodsBean {
    private final ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    public GetHighCommissionGoodsBean(JSONObject data) {
        JSONArray array = data.optJSONArray("productList");
        // The null check sits in the loop condition, so a missing array ends the loop before
        // length is read.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                productList.add(new FloorItemGoodBean(item));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }
}
