/*
 * Reads grade, imgUrl and useLimit from the JSON. The background URLs, custNum and loginRequest
 * are set afterwards through setters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * The home coupon floor: the member's grade, the coupon picture and its use limit.
 */
public class FloorCouponBean extends BaseBean {
    private String grade;
    private String imgUrl;
    private String useLimit;
    private String newCouponBgUrl;
    private String gradeCouponBgUrl;
    private String custNum;
    private boolean loginRequest;

    public FloorCouponBean(JSONObject json) {
        if (json == null) {
            // A null JSON leaves every string null and loginRequest false.
            return;
        }
        grade = json.optString("grade");
        imgUrl = json.optString("imgUrl");
        useLimit = json.optString("useLimit");
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    public void setNewCouponBgUrl(String newCouponBgUrl) {
        this.newCouponBgUrl = newCouponBgUrl;
    }

    public String getGradeCouponBgUrl() {
        return gradeCouponBgUrl;
    }

    public void setGradeCouponBgUrl(String gradeCouponBgUrl) {
        this.gradeCouponBgUrl = gradeCouponBgUrl;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public boolean isLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }

}
