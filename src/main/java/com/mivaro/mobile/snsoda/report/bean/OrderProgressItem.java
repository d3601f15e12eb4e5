/*
 * Holds one order-progress record read from a JSON object. The constructor copies four string
 * fields with optString, so a missing key leaves an empty string instead of null, and the getters
 * and setters expose the values afterwards. OrderProgressTask builds one of these for each
 * orderList element and indexes it by getB2cOrdItemId().
 */
package com.mivaro.mobile.snsoda.report.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class OrderProgressItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String custNo;
    private String orderCustNo;

    private String b2cOrdItemId;
    private String omsOrdItemId;

    /**
     * The argument must be non-null. Each key is read on its own, so a partial record still
     * builds, with empty strings in place of the absent fields.
     */
    public OrderProgressItem(JSONObject t) {
        custNo = t.optString("custNo");
        orderCustNo = t.optString("orderCustNo");
        b2cOrdItemId = t.optString("b2cOrdItemId");
        omsOrdItemId = t.optString("omsOrdItemId");
    }



    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getOrderCustNo() {
        return orderCustNo;
    }

    public void setOrderCustNo(String orderCustNo) {
        this.orderCustNo = orderCustNo;
    }

    public String getB2cOrdItemId() {
        return b2cOrdItemId;
    }

    public void setB2cOrdItemId(String b2cOrdItemId) {
        this.b2cOrdItemId = b2cOrdItemId;
    }

    public String getOmsOrdItemId() {
        return omsOrdItemId;
    }

    public void setOmsOrdItemId(String omsOrdItemId) {
        this.omsOrdItemId = omsOrdItemId;
    }
}
