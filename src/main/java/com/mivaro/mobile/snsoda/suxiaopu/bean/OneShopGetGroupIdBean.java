package com.mivaro.mobile.snsoda.suxiaopu.bean;

import org.json.JSONObject;

/**
 * The group a commodity of the shop belongs to ("groupId" of the answer, "" when absent).
 */
public class OneShopGetGroupIdBean {
    public String groupId = "";

    public OneShopGetGroupIdBean(JSONObject json) {
        if (json != null) {
            groupId = json.optString("groupId");
        }
    }
}
