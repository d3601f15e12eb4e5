/*
 * Reads the shop-window floor from a server answer: floorName and display as strings, then each
 * object of commodityList wrapped as a StorageGoodsBean, in array order.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop-window floor: its name, whether it is shown ("display" "1" shown, "0" hidden) and its
 * commodities ("commodityList").
 */
public class StorageGoodsBeanList {
    private String floorName;
    private String display;
    private List<StorageGoodsBean> storageGoodsBeans = new ArrayList<>();

    public StorageGoodsBeanList(JSONObject json) {
        // A null answer leaves both strings null and the list empty.
        if (json == null) {
            return;
        }
        floorName = json.optString("floorName");
        display = json.optString("display");
        JSONArray goods = json.optJSONArray("commodityList");
        // Without commodityList the name and display are still set, and the list stays empty.
        if (goods == null) {
            return;
        }
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (item != null) {
                storageGoodsBeans.add(new StorageGoodsBean(item));
            }
        }
    }

    public String getFloorName() {
        return floorName;
    }

    public String getDisplay() {
        return display;
    }

    public List<StorageGoodsBean> getStorageGoodsBeans() {
        return storageGoodsBeans;
    }
}
