/*
 * Only activeId comes from the JSON; custNum is attached afterwards through its setter.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * The exclusive high-commission activity a member takes part in.
 */
public class ExclusiveHighCommissionBean extends BaseBean {
    private String activeId;
    private String custNum;

    public ExclusiveHighCommissionBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // A null JSON leaves activeId null, while a missing key gives "".
        activeId = json.optString("activeId");
    }

    public String getActiveId() {
        return activeId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

}
