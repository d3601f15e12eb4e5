package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A CMS floor of picture items (banners, icons, titles); isBlock reads each item's name and
 * description as title and block text. Items that name an advertisement are also kept by their
 * ad id.
 */
public class FloorBean extends BaseBean {
    private ArrayList<FloorItemBean> floorBeen = new ArrayList<>();
    private Map<String, FloorItemBean> adMap = new HashMap<>();

    public FloorBean() {
    }

    public FloorBean(JSONArray array, boolean isBlock) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                add(new FloorItemBean(item, isBlock));
            }
        }
    }

    /** The advertisements answered for a floor: each entry of data is one ad id's ad. */
    public FloorBean(JSONObject data, int type) {
        if (data == null) {
            return;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            JSONObject item = data.optJSONObject(keys.next());
            if (item != null) {
                add(new FloorItemBean(item, type));
            }
        }
    }

    private void add(FloorItemBean item) {
        floorBeen.add(item);
        if (!TextUtils.isEmpty(item.getAdID())) {
            adMap.put(item.getAdID(), item);
        }
    }

    public ArrayList<FloorItemBean> getFloorBeen() {
        return floorBeen;
    }

    public void setFloorBeen(List<FloorItemBean> floorBeen) {
        this.floorBeen = new ArrayList<>(floorBeen);
    }

    public Map<String, FloorItemBean> getAdMap() {
        return adMap;
    }
}
