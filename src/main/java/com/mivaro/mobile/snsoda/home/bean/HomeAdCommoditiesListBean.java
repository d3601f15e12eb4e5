package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of advertised or coupon goods: either the "commodities" of a data object, or the goods
 * of a goods answer and a pictures answer merged under their tags (as HomeProductBean reads them).
 */
public class HomeAdCommoditiesListBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> commodityList = new ArrayList<>();

    public HomeAdCommoditiesListBean(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray array = data.optJSONArray("commodities");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                commodityList.add(new FloorItemGoodBean(item));
            }
        }
    }

    public HomeAdCommoditiesListBean(JSONObject json, String productTag, String picTag) {
        commodityList = new HomeProductBean(json, productTag, picTag, -1).getProductList();
    }

    public ArrayList<FloorItemGoodBean> getCommodityList() {
        return commodityList;
    }
}
