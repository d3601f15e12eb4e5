/*
 * Loads one page of goods for a category from the categoryId, offset and page given to setParams.
 * The answer is wrapped in a BasicNetResult carrying a PgGoodsResult, whose offset the caller
 * sends for the following page. A null response fails without a message, a code other than "1"
 * fails with "msg", and a network error fails with an empty message.
 */
package com.mivaro.mobile.snsoda.pingou.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.pingou.bean.PgGoodsResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a group-buying category's goods; the answer carries the offset of the next page.
 */
public class PgGoodsTask extends SuningJsonTask {
    private String categoryId;
    private String offset;
    private String page;

    /**
     * Must be called before the request body is built; the values are sent as given, without
     * checks.
     */
    public void setParams(String categoryId, String offset, String page) {
        this.categoryId = categoryId;
        this.offset = offset;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/categoryGoods.do";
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
        // Code "1" with a data object succeeds; any other code fails with the server's msg.
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        // A missing "data" object still succeeds, giving no goods and an offset of 0.
        return new BasicNetResult(true, new PgGoodsResult(json.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
