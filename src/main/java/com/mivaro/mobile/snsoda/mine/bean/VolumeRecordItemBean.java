/*
 * Holds one usage record read from a JSON object, copying five known keys into string fields that
 * the getters and setters expose unchanged.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class VolumeRecordItemBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String custNum;
    private String couponType;
    private String bounsAmount;
    private String recevieDate;
    private String nickName;

    /**
     * Leaves all fields null so the object can be filled through setters.
     */
    public VolumeRecordItemBean() {
    }

    public VolumeRecordItemBean(final JSONObject obj) {
        // A null object returns at once, leaving every field null.
        if (obj == null) {
            return;
        }
        // isNull covers both a missing key and an explicit JSON null, so either leaves the field
        // null. Other values are stored through optString, which turns a number such as 10 into
        // "10".
        if (!obj.isNull("custNum")) {
            custNum = obj.optString("custNum");
        }
        if (!obj.isNull("couponType")) {
            couponType = obj.optString("couponType");
        }
        if (!obj.isNull("bounsAmount")) {
            bounsAmount = obj.optString("bounsAmount");
        }
        // recevieDate keeps the response's text as it is, without parsing.
        if (!obj.isNull("recevieDate")) {
            recevieDate = obj.optString("recevieDate");
        }
        if (!obj.isNull("nickName")) {
            nickName = obj.optString("nickName");
        }
    }


    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getRecevieDate() {
        return recevieDate;
    }

    public void setRecevieDate(String recevieDate) {
        this.recevieDate = recevieDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
