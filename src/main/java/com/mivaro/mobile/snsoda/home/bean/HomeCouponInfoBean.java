package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The coupons of a list of goods. The list type says where the list sits in the answer: 3 is
 * the answer's data object holding "couponList"; 1 and 2 are the whole answer with the list
 * under "data".
 */
public class HomeCouponInfoBean extends BaseBean {
    private ArrayList<HomeCouponItemInfoBean> couponInfoBeen = new ArrayList<>();
    private int listType;

    public HomeCouponInfoBean(JSONObject json, int listType) {
        this.listType = listType;
        if (json == null) {
            return;
        }
        JSONArray array = listType == 3 ? json.optJSONArray("couponList") : json.optJSONArray("data");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                couponInfoBeen.add(new HomeCouponItemInfoBean(item));
            }
        }
    }

    public ArrayList<HomeCouponItemInfoBean> getCouponInfoBeen() {
        return couponInfoBeen;
    }
}
