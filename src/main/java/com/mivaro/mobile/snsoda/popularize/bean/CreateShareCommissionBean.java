/*
 * Reads only myCommissionRate and myCommissionPrice from one JSON object, leaving either null when
 * its key is missing. Setters allow later changes.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 解析佣金信息
 */
public class CreateShareCommissionBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String myCommissionRate;//我的佣金比例
    private String myCommissionPrice;//返利金额

    public CreateShareCommissionBean() {

    }

    /**
     * A null object returns at once, leaving both fields null.
     */
    public CreateShareCommissionBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // CreateShareBean reads the same keys without has(). Here an absent key gives null instead
        // of an empty string, so callers must handle null.
        if (jsonObject.has("myCommissionRate")) {
            myCommissionRate = jsonObject.optString("myCommissionRate");
        }
        if (jsonObject.has("myCommissionPrice")) {
            myCommissionPrice = jsonObject.optString("myCommissionPrice");
        }
    }

    public String getMyCommissionRate() {
        return myCommissionRate;
    }

    public void setMyCommissionRate(String myCommissionRate) {
        this.myCommissionRate = myCommissionRate;
    }

    public String getMyCommissionPrice() {
        return myCommissionPrice;
    }

    public void setMyCommissionPrice(String myCommissionPrice) {
        this.myCommissionPrice = myCommissionPrice;
    }
}
