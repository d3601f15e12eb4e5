/*
 * Sends one user-behavior report for a commodity. Callers store the commodity, supplier, store and
 * scene codes with setRequestParams. getRequestBody later turns them into the request parameters,
 * together with the device id and a fixed source of "0". A network error maps to an unsuccessful
 * BasicNetResult with an empty message.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.abtest.ABTestManager;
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

/**
 * 上报——用户行为数据
 */
public class BehaviorReportTask extends SuningJsonTask {
    /**
     * Filled only by setRequestParams, so each stays null until that call, and the null is still
     * added as a request pair.
     */
    private String goodsCode;
    private String supplierCode;
    private String storeCode;
    private String sceneId;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The cast assumes the reply is a JSONObject; any other type throws ClassCastException
        // here.
        return parseResponse((JSONObject) result);
    }

    /**
     * The first argument is stored as goodsCode and is sent under that key, not as commodityCode.
     */
    public void setRequestParams(String commodityCode, String supplierCode, String storeCode, String sceneId) {
        this.goodsCode = commodityCode;
        this.supplierCode = supplierCode;
        this.storeCode = storeCode;
        this.sceneId = sceneId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "dataReport/userBehaviorDataReport.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The device id is read from the ABTestManager singleton each time the body is built, not
        // kept in a field.
        params.add(new BasicNameValuePair("deviceId", ABTestManager.getInstance().getImei()));
        params.add(new BasicNameValuePair("goodsCode", goodsCode));
        params.add(new BasicNameValuePair("storeCode", storeCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("sceneId", sceneId));
        params.add(new BasicNameValuePair("source", "0"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
