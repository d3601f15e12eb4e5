/*
 * Sends a group id string, a commodity code and a supplier code for the current shop to
 * updProdGroup.do, and reports only whether the server accepted them. setParams supplies the three
 * values and must be called before getRequestBody runs. The shop code is fetched from
 * ShopCodeManager at that same moment.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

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

public class UpdateProdGroupTask extends SuningJsonTask {
    private String groupIdArr;
    private String commodityCode;
    private String supplierCode;

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/updProdGroup.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("shopCode", ShopCodeManager
                .getShopCode()));
        // groupIdArr is sent as one string exactly as passed in. This task does no splitting,
        // joining or checking of the ids.
        parameters.add(new BasicNameValuePair("groupIdArr", groupIdArr));
        parameters.add(new BasicNameValuePair("commodityCode", commodityCode));
        parameters.add(new BasicNameValuePair("supplierCode", supplierCode));
        return parameters;
    }

    /**
     * This can be called again before sending to replace all three values, because getRequestBody
     * reads the fields only when it builds the body.
     */
    public void setParams(String groupIdArr, String commodityCode, String supplierCode) {
        this.groupIdArr = groupIdArr;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            // Success carries null data, and the server's msg is discarded on this branch. Only
            // the success flag has meaning.
            return new BasicNetResult(true,null);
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
