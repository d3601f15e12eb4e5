package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home combination answer: the category tabs under data.categoryList. The precise variant
 * (type 1) answers the member's own tabs in the same form.
 */
public class HomeMergeBean extends BaseBean {
    private ArrayList<HomeTabItemBean> tabList = new ArrayList<>();

    public HomeMergeBean(JSONObject json) {
        this(json, 0);
    }

    public HomeMergeBean(JSONObject json, int type) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("categoryList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                tabList.add(new HomeTabItemBean(item));
            }
        }
    }

    public ArrayList<HomeTabItemBean> getTabList() {
        return tabList;
    }
}
