/*
 * Implements IPgCommodity over one group-buying good whose fields are set once from a JSON object
 * in the constructor and read back unchanged through getters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.pingou.bean.IPgCommodity;
import org.json.JSONObject;

/**
 * A group-buying good.
 */
public class PgGoodItemBean extends BaseBean implements IPgCommodity {
    private String actId;
    private String itemName;
    private int memberNum;
    private String origin;
    private double price;
    private String productCode;
    private String venderCode;
    private String minAmount;

    public PgGoodItemBean(JSONObject json) {
        if (json == null) {
            return;
        }
        actId = json.optString("actId");
        itemName = json.optString("itemName");
        // optInt gives 0 for a missing or non-numeric memberNum.
        memberNum = json.optInt("memberNum");
        origin = json.optString("origin");
        // optDouble gives NaN, not 0, for a missing or non-numeric price, so code that compares or
        // formats the price must expect NaN.
        price = json.optDouble("price");
        productCode = json.optString("productCode");
        venderCode = json.optString("venderCode");
        // minAmount stays a string, unlike the numeric price.
        minAmount = json.optString("minAmount");
    }

    public String getActId() {
        return actId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getOrigin() {
        return origin;
    }

    public double getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getVenderCode() {
        return venderCode;
    }

    public String getMinAmount() {
        return minAmount;
    }

}
