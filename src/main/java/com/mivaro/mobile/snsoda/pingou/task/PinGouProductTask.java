/*
 * Loads one page of a category in comprehensive order. setParams supplies categoryId, totalCount
 * and pageIndex, which are sent under the same names. A "data" object is converted by
 * CommodityListFactory.createBanner. A null response fails without a message, a code other than
 * "1" or a missing "data" object fails with "msg", and a network error fails with an empty
 * message.
 */
package com.mivaro.mobile.snsoda.pingou.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page (from 1) of a group-buying category in the comprehensive order, after the totalCount goods already shown.
 */
public class PinGouProductTask extends SuningJsonTask {
    private String categoryId;
    /**
     * How many goods are already shown, as a string; together with the page index it sets which
     * goods come back.
     */
    private String totalCount;
    private String pageIndex;

    /**
     * Must be called before the request body is built; the values are not checked.
     */
    public void setParams(String categoryId, String totalCount, String pageIndex) {
        this.categoryId = categoryId;
        this.totalCount = totalCount;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/comprehensiveGoods.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("categoryId", categoryId));
        params.add(new BasicNameValuePair("totalCount", totalCount));
        params.add(new BasicNameValuePair("pageIndex", pageIndex));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Code "1" with a data object succeeds; any other code fails with the server's msg.
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        JSONObject data = json.optJSONObject("data");
        // "data" is required here: a success code without it becomes a failure that carries "msg".
        if (data == null) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        return new BasicNetResult(true, new CommodityListFactory().createBanner(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
