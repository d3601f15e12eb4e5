/*
 * Sends one shop's recommendation text for a commodity to editProdRecMes.do and turns the JSON
 * reply into a BasicNetResult. A caller fills the four fields through setParams. The
 * SuningJsonTask base then builds the request from getUrl, getMethod and getRequestBody, and
 * passes the reply to onNetResponse or onNetErrorResponse. Both success and failure carry the
 * server's msg text when a reply was parsed.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditProdRecMessageTask extends SuningJsonTask {
    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    private String recommendMessage;

    /**
     * This must run before the task is sent, because getRequestBody reads these fields when it
     * builds the body. Any field left unset is still null at that point.
     */
    public void setParams(String shopCode, String commodityCode, String supplierCode, String recommendMessage) {
        this.shopCode = shopCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.recommendMessage = recommendMessage;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/editProdRecMes.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("shopCode", shopCode));
        parameters.add(new BasicNameValuePair("commodityCode", commodityCode));
        parameters.add(new BasicNameValuePair("supplierCode", supplierCode));
        parameters.add(new BasicNameValuePair("recommendMessage", recommendMessage));
        return parameters;
    }

    /**
     * Success needs code equal to "1". optString yields "" for a missing code, so a reply without
     * one falls to the failure branch. A numeric 1 in the JSON still matches, because optString
     * turns it into the text "1".
     */
    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            return new BasicNetResult(true, responseJson.optString("msg"));
        } else {
            return new BasicNetResult(false, responseJson.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object s) {
        return parseResponse((JSONObject) s);
    }
}
