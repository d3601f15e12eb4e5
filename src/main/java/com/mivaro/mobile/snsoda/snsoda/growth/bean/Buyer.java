/*
 * Holds one person's face, nick, create time, level and order count read from a JSON object;
 * BuyerPage and FriendPage build one of these for each object in their arrays.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 买买成长值
 *
 */

public class Buyer extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String face = "";
    public String nick = "";
    public String createTime = "";
    public String level = "";
    public int orderCount;

    /**
     * A null object skips parsing and keeps the defaults, so each string stays "" and orderCount
     * stays 0.
     */
    public Buyer(JSONObject object) {
        if (object == null) {
            return;
        }
        parseJson(object);
    }

    private void parseJson(JSONObject object) {
        // When a hot patch is installed for this method, the patch runs instead and the field
        // reads below are skipped.
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 23640, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString gives "" for a missing key, and optInt gives 0 for a missing or non-numeric
        // value, so a partial object still yields a usable Buyer.
        this.face = object.optString("face");
        this.nick = object.optString("nick");
        this.createTime = object.optString("createTime");
        this.level = object.optString("level");
        this.orderCount = object.optInt("orderCount");
    }
}
