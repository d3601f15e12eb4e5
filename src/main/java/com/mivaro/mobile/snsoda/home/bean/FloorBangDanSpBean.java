package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one ranking list of the ranking floor, named by their CMS codes.
 */
public class FloorBangDanSpBean extends BaseBean {
    private List<FloorItemGoodBean> goodList = new ArrayList<>();

    public FloorBangDanSpBean(String floorType, JSONArray items) {
        setFloorType(floorType);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                goodList.add(new FloorItemGoodBean(item, true));
            }
        }
    }

    public List<FloorItemGoodBean> getGoodList() {
        return goodList;
    }
}
