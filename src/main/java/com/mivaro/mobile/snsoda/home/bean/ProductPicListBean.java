/*
 * Collects the strings of a picList array in order; the getter returns the live list.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pictures of goods, each a good's code and picture address.
 */
public class ProductPicListBean extends BaseBean {
    private ArrayList<String> picList = new ArrayList<>();

    public ProductPicListBean(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray picListArray = json.optJSONArray("picList");
        if (picListArray != null) {
            for (int i = 0; i < picListArray.length(); i++) {
                // Unlike the other lists here, no entry is skipped: each array slot adds one
                // string, with non-string values in their string form.
                picList.add(picListArray.optString(i));
            }
        }
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

}
