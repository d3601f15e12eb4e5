/*
 * Posts a request to pin commodities to the top of a group in the current shop, and reports only
 * whether the server accepted it. The shop code is read from ShopCodeManager each time the body is
 * built, while groupId and commodityList come from setters that must run first. A success carries
 * no data, and a failure carries the server's message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopCommodityTask extends SuningJsonTask {

    private String groupId;
    private String commodityList;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject result = (JSONObject) o;
        return parseResponse(result);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/topCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The shop code is read when the body is built rather than stored in a field, so a shop
        // change after the task is created but before the body is built is picked up.
        params.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        params.add(new BasicNameValuePair("groupId",groupId));
        params.add(new BasicNameValuePair("commodityList",commodityList));
        return params;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCommodityList(String commodityList) {
        this.commodityList = commodityList;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        if (result == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(result.optString("code"))) {
            // optString gives "" when msg is absent, so a failure without a message still carries
            // an empty string rather than null.
            return new BasicNetResult(false, result.optString("msg"));
        }
        return new BasicNetResult(true, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
