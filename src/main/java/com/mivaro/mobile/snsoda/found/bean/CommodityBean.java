/*
 * Holds a supplier code, a commodity code and an image URL read from a JSON object. A null object
 * leaves all three fields null.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class CommodityBean extends BaseBean {
    public String supplierCode;
    public String commodityCode;
    public String imgUrl;

    public CommodityBean(JSONObject json) {
        if(json == null){
            return;
        }
        // isNull is checked first because optString would turn an explicit JSON null into the text
        // "null". A missing or null key leaves the field null.
        if(!json.isNull("supplierCode")){
            this.supplierCode = json.optString("supplierCode");
        }
        if(!json.isNull("commodityCode")){
            this.commodityCode = json.optString("commodityCode");
        }
        if(!json.isNull("imgUrl")){
            this.imgUrl = json.optString("imgUrl");
        }
    }
}
