/*
 * Asks the server for the groups of the current shop that hold a given commodity, and returns the
 * data as an OneShopGetGroupIdBean. All inputs travel in the URL path instead of a body. getUrl
 * therefore reads the shop code from ShopCodeManager and the two public fields each time it is
 * called, so changes to those fields after construction are sent.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.OneShopGetGroupIdBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.List;

import org.json.JSONObject;

public class ShopGroupByPrdTask extends SuningJsonTask {
    public String commodityCode;
    public String supplierCode;

    public ShopGroupByPrdTask(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        // The braces are literal text around each %s. With shop "A1", commodity "C2" and supplier
        // "S3", the path becomes
        // "xiaopu/public/qShopGroupByPrd-{A1}-{C2}-{S3}-{v1}-{callback}.htm". A null value is
        // formatted as the text "null".
        String path = String.format("xiaopu/public/qShopGroupByPrd-{%s}-{%s}-{%s}-{v1}-{callback}.htm", ShopCodeManager.getShopCode(), commodityCode, supplierCode);
        return UrlConfig.xiaopuUrl + path;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // This returns null rather than an empty list, because everything the request carries is
        // already in the path.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            // Unlike the shelves queries, no data key is required here. A missing or non-object
            // data value reaches the OneShopGetGroupIdBean constructor as null.
            JSONObject data = responseJson.optJSONObject("data");
            OneShopGetGroupIdBean groupIdBean = new OneShopGetGroupIdBean(data);
            return new BasicNetResult(true, groupIdBean);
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
