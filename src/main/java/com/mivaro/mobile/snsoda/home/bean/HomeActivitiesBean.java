/*
 * Reads a floor's JSON item array into picture items, each built by FloorItemBean with its second
 * argument true; HomeCMSBean builds this floor for its tuike_hot1, tuike_hot3 and tuike_rec
 * modules.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities title floor: its picture items.
 */
public class HomeActivitiesBean extends BaseBean {
    private List<FloorItemBean> activitiesList = new ArrayList<>();

    public HomeActivitiesBean(JSONArray items) {
        // A null array ends the loop at once, leaving the list empty.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                activitiesList.add(new FloorItemBean(item, true));
            }
        }
    }

    public List<FloorItemBean> getActivitiesList() {
        return activitiesList;
    }
}
