/*
 * Builds the goods list through HomeProductBean from the merged goods and pictures answers. It
 * then sorts each good by the raw commodity at the same index under productTag, then "data", then
 * "commodities".
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The goods with grade-exclusive coupons, split into those whose coupon the member can use
 * (the good's "usable" flag is "1") and the others.
 */
public class HomeNewGradeCouponBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> usProductList = new ArrayList<>();
    private ArrayList<FloorItemGoodBean> unUsProductList = new ArrayList<>();

    public HomeNewGradeCouponBean(JSONObject json, String productTag, String picTag) {
        JSONObject products = json == null ? null : json.optJSONObject(productTag);
        JSONObject data = products == null ? null : products.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("commodities");
        ArrayList<FloorItemGoodBean> goods = new HomeProductBean(json, productTag, picTag, -1).getProductList();
        // Goods and raw commodities are paired by position, so good i is judged by commodity i;
        // when the raw array is missing or shorter, the remaining goods land in the unusable list.
        // Example: usable values "1" then "0" put the first good in usProductList and the second
        // in unUsProductList.
        for (int i = 0; i < goods.size(); i++) {
            JSONObject item = array == null ? null : array.optJSONObject(i);
            if (item != null && "1".equals(item.optString("usable"))) {
                usProductList.add(goods.get(i));
            } else {
                unUsProductList.add(goods.get(i));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getUsProductList() {
        return usProductList;
    }

    public ArrayList<FloorItemGoodBean> getUnUsProductList() {
        return unUsProductList;
    }
}
