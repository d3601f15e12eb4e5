/*
 * Reads each object of a "productList" array into a FloorItemGoodBean, in array order, as the
 * goods recommended for the member.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods recommended for this member.
 */
public class HomePrivateCommoditiesBean extends BaseBean {
    /**
     * Starts empty, so a null answer, a missing array or entries that are not objects leave an
     * empty list rather than null.
     */
    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    public HomePrivateCommoditiesBean(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray productListArray = json.optJSONArray("productList");
        if (productListArray != null) {
            for (int i = 0; i < productListArray.length(); i++) {
                JSONObject item = productListArray.optJSONObject(i);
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
