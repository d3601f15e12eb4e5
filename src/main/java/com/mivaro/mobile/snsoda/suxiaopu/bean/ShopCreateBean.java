package com.mivaro.mobile.snsoda.suxiaopu.bean;

import org.json.JSONObject;

/**
 * The answer of the create-shop request: the member's shop code.
 */
public class ShopCreateBean {
    private String shopCode;

    public ShopCreateBean(JSONObject json) {
        if (json != null) {
            shopCode = json.optString("shopCode");
        }
    }

    public String getShopCode() {
        return shopCode;
    }
}
