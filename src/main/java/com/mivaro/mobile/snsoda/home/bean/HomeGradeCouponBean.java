package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The goods with grade-exclusive coupons, read from a goods answer and a pictures answer merged
 * under their tags; loginRequest says whether the request came right after a login.
 */
public class HomeGradeCouponBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> productList;
    private boolean loginRequest;

    public HomeGradeCouponBean(JSONObject json, String productTag, String picTag) {
        productList = new HomeProductBean(json, productTag, picTag, -1).getProductList();
    }

    public int getCouponProductNum() {
        return productList.size();
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

    public boolean isLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }
}
