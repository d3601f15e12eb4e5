/*
 * Loads the home page coupon floor and returns it as a FloorCouponBean stamped with a customer
 * number and a login flag. The caller sets custNum and loginRequest before the request runs.
 * Neither value is sent to the server; parseResult only copies both onto the parsed bean. The head
 * block is checked before data is read.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.FloorCouponBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页领券楼层查询接口
 */
public class HomepageCouponTask extends SuningJsonTask {

    /**
     * Not part of the request body; it is only attached to the result bean.
     */
    private String custNum;
    // 是否登录后请求
    private boolean loginRequest = false;

    @Override
    public SuningNetResult onNetResponse(Object bean) {
        return parseResult((JSONObject) bean);
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/coupon/getHomepageCouponInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // The head block must be present and flagged "1". Otherwise the result fails, carrying
        // errorMsg when the flag is wrong.
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }

        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = jsonObject.optJSONObject("data");
        FloorCouponBean couponBean = new FloorCouponBean(data);
        // These setters run after the bean is built, so they take the values held at parse time;
        // changing the fields later does not affect a bean already returned.
        couponBean.setCustNum(custNum);
        couponBean.setLoginRequest(loginRequest);
        return new BasicNetResult(true, couponBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    /**
     * Must be set before the response is parsed, because parseResult reads it at that point.
     */
    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }

}
