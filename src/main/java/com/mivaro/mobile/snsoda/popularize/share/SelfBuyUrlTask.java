/*
 * Requests a self-buy promotion URL for a commodity in a pg action. setParams stores the city,
 * commodity, supplier and action values, which getRequestBody sends along with an optional
 * dataFlowId. parseResponse checks head, then successFlg, then data. A successFlg other than "1"
 * returns the head's errorMsg as the failure payload. On success the payload is data.promotionUrl
 * as a String, and every other outcome is a failure.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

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

public class SelfBuyUrlTask extends SuningJsonTask {

    // 商品编码
    private String commodityCode;
    // 店铺编码
    private String supplierCode;
    private String pgActionId;
    private String cityCode;

    /**
     * 数据识别号
     */
    private String dataFlowId;


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "sgteam/pgs/selfBuyUrl.json";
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
        params.add(new BasicNameValuePair("pgActionId", pgActionId));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        if (!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return params;
    }

    /**
     *
     * @param cityCode         cityCode
     * @param commodityCode     商品编号
     * @param supplierCode      店铺编码
     * @param pgActionId        pgActionId
     */
    public void setParams(String cityCode, String commodityCode,String supplierCode, String pgActionId) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.pgActionId = pgActionId;
        this.cityCode = cityCode;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        if (resultObj == null) {
            return new BasicNetResult(false);
        }
        JSONObject headJson = resultObj.optJSONObject("head");
        if (headJson == null) {
            return new BasicNetResult(false);
        }
        String successFlg = headJson.optString("successFlg");
        // A missing flag reads as "" and fails like any value other than "1".
        if (!"1".equals(successFlg)) {
            String errorMsg = headJson.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        JSONObject bodyJson = resultObj.optJSONObject("data");
        if (bodyJson == null) {
            return new BasicNetResult(false);
        }
        // isNull covers both an absent promotionUrl and a JSON null. An empty-string URL still
        // counts as success.
        if (!bodyJson.isNull("promotionUrl")) {
            String url = bodyJson.optString("promotionUrl");
            return new BasicNetResult(true, url);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failure whose payload is an empty string, not null.
        return new BasicNetResult(false, "");
    }

}
