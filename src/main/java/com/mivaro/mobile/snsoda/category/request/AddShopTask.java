/*
 * Sends one commodity, named by its commodity and supplier codes, to the add-to-selection endpoint
 * and turns the reply into a BasicNetResult. getRequestBody reads both fields when the request is
 * built, so the setters have to run before the task does. Only the "head" object of the reply is
 * inspected.
 */
package com.mivaro.mobile.snsoda.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a commodity to the member's selection (my store). Success needs a head whose successFlg
 * is "1"; a failure carries the server's errorCode as its data ("3000" already added, "3001",
 * "3002" not promotable).
 */
public class AddShopTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "myselected/addMySelectedCommodity.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JSONObject head = json == null ? null : json.optJSONObject("head");
        // A reply without a head fails with no data. A refusal, by contrast, carries its error
        // code.
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            // A missing errorCode reads as "". A network failure gives the same data, so callers
            // cannot tell those two cases apart by the data.
            return new BasicNetResult(false, head.optString("errorCode"));
        }
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with "" as data.
        return new BasicNetResult(false, "");
    }
}
