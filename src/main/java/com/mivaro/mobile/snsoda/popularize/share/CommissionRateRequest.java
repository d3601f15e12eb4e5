/*
 * Fetches the commission rate of one commodity for one member. setRequestParams stores five values
 * and getRequestBody sends them with a GET to the commodity-rate path under sucsUrl. onNetResponse
 * then turns the answer into a result. The result succeeds only when the answer has a head with
 * successFlg "1" and a data object; that data becomes a CreateShareCommissionBean.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareCommissionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 佣金比例: the member's commission rate and amount for a commodity at its price (or its price after
 * coupon); the data is a CreateShareCommissionBean.
 */
public class CommissionRateRequest extends SuningJsonTask {
    private String custNum;
    private String commodityCode;
    private String supplierCode;
    private String commodityPrice;
    private String couponSpecialPrice;

    /**
     * Call before the task runs; until then every parameter sent is null.
     */
    public void setRequestParams(String custNum, String commodityCode, String supplierCode, String commodityPrice,
                                 String couponSpecialPrice) {
        this.custNum = custNum;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.commodityPrice = commodityPrice;
        this.couponSpecialPrice = couponSpecialPrice;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/queryCustCommodityRate.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("commodityPrice", commodityPrice));
        params.add(new BasicNameValuePair("couponSpecialPrice", couponSpecialPrice));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Each check below returns a failure early: no JSON, no head, a flag other than "1", or no
        // data.
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // Only this failure carries the server's errorMsg; the other answer failures carry no
        // message.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new CreateShareCommissionBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error also fails, with an empty message rather than an error text.
        return new BasicNetResult(false, "");
    }
}
