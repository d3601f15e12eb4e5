/*
 * Reads the "data" array of an answer into picture items, one FloorItemBean per object, in array
 * order.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The advertised activities of the home page: one picture item per activity.
 */
public class HomeAdActivitiesBean extends BaseBean {
    private List<FloorItemBean> activities = new ArrayList<>();

    public HomeAdActivitiesBean(JSONObject json) {
        // A null answer or a missing "data" array returns early with the empty list; entries that
        // are not objects are skipped below.
        JSONArray array = json == null ? null : json.optJSONArray("data");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                activities.add(new FloorItemBean(item));
            }
        }
    }

    public List<FloorItemBean> getActivities() {
        return activities;
    }
}
