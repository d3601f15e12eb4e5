/*
 * Wraps a JSON object whose "data" array holds tab items, turning each object element of that
 * array into a TabItemBean in array order and exposing the resulting list through getData.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabItemListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<TabItemBean> mData;

    public TabItemListBean(JSONObject jsonObject) {
        // Created before parsing so getData returns an empty list, not null, when the input is
        // null, has no "data", has a "data" value that is not an array, or holds no objects.
        this.mData = new ArrayList();
        parseShopGroupList(jsonObject);
    }

    private void parseShopGroupList(JSONObject jsonObject) {
        JSONArray jsonArray;
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 24904, new Class[]{JSONObject.class}, Void.TYPE).isSupported || jsonObject == null) {
            return;
        }
        if (!jsonObject.has("data")) {
            return;
        }
        try {
            jsonArray = jsonObject.getJSONArray("data");
        } catch (JSONException unused) {
            jsonArray = null;
        }
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not JSON objects are skipped, so an array like [obj, 3, obj] yields
            // two items.
            if (jsonArray.optJSONObject(i) != null) {
                this.mData.add(new TabItemBean(jsonArray.optJSONObject(i)));
            }
        }
    }

    public ArrayList<TabItemBean> getData() {
        return this.mData;
    }
}
