/*
 * Sends a list of ChangeProGroupBean entries for the current shop to the batchDownProd endpoint
 * and reduces the JSON reply to a success flag. Call setChangeProGroups before the request body is
 * built, because getRequestBody serializes that list at that moment. The shop code is read from
 * ShopCodeManager at the same moment. Replies go from onNetResponse into parseResponse, and a
 * network error becomes a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChangeProGroupBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BatchDownProdTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/batchDownProd.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Gson writes the beans as one JSON array string, so two beans become "[{...},{...}]" in
        // the commodityList parameter.
        String orderList = new Gson().toJson(changeProGroups);
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        list.add(new BasicNameValuePair("commodityList", orderList));
        return list;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    private List<ChangeProGroupBean> changeProGroups;

    public void setChangeProGroups(List<ChangeProGroupBean> changeProGroups) {
        this.changeProGroups = changeProGroups;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        } else {
            // Only a code of exactly "1" counts as success. A missing code gives optString's empty
            // string and falls into the failure branch carrying the server's msg.
            if ("1".equals(responseObj.optString("code"))) {
                return new BasicNetResult(true, null);
            } else {
                return new BasicNetResult(false, responseObj.optString("msg"));
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
