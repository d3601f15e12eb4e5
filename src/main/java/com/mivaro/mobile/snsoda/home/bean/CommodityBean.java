/*
 * Holds the two codes, read from JSON or left null by the empty constructor.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * A good named by its commodity and supplier codes.
 */
public class CommodityBean extends BaseBean {
    public String commodityCode;
    public String supplierCode;

    public CommodityBean() {
    }

    public CommodityBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString gives "" for a missing key, so JSON without codes yields empty strings, while
        // a null JSON leaves both null.
        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");
    }

}
