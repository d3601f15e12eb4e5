/*
 * Loads one page of home-area goods from the categoryId, offset and page given to setParams, and
 * converts "data" with CommodityListFactory.createWare. A null response fails without a message. A
 * code other than "1", or a missing "data" object, fails with the server's "msg". A network error
 * fails with an empty message.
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
 * One page of group-buying goods for the home pin-gou area; the data is a CommoditySummaryList
 * (its "commodities" and "maxRowNum").
 */
public class PinGouGoodsTask extends SuningJsonTask {
    private String categoryId;
    private String offset;
    private String page;

    /**
     * Must be called before the request body is built; the three values are sent under the same
     * names, unchecked.
     */
    public void setParams(String categoryId, String offset, String page) {
        this.categoryId = categoryId;
        this.offset = offset;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/homeGoods.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("categoryId", categoryId));
        params.add(new BasicNameValuePair("offset", offset));
        params.add(new BasicNameValuePair("page", page));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        JSONObject data = json.optJSONObject("data");
        // Unlike PgGoodsTask, a success code without a "data" object counts as a failure, carrying
        // whatever "msg" the answer has (empty if absent).
        if (data == null) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // A new factory is created for each answer.
        return new BasicNetResult(true, new CommodityListFactory().createWare(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
