package com.mivaro.mobile.snsoda.suxiaopu.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of goods of a shelf group to choose from for the shop window: the commodities
 * ("commodityList") and isDone ("1" on the last page).
 */
public class ChooseGoodsListBean {
    private ArrayList<FloorItemGoodBean> commodityList = new ArrayList<>();
    private String isDone;

    public ChooseGoodsListBean(JSONObject json) {
        if (json == null) {
            return;
        }
        isDone = json.optString("isDone");
        JSONArray goods = json.optJSONArray("commodityList");
        if (goods == null) {
            return;
        }
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.optJSONObject(i);
            if (item != null) {
                commodityList.add(new FloorItemGoodBean(item, "1"));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getCommodityList() {
        return commodityList;
    }

    public String getIsDone() {
        return isDone;
    }
}
