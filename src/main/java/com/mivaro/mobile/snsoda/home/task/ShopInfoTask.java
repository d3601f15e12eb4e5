/*
 * Loads information about the current shop and maps the data object onto ShopInfoBean with Gson.
 * The shop code is read from ShopCodeManager when getUrl runs and goes in the URL path. For that
 * reason getRequestBody returns null. A code of "1" yields the bean, any other code a failure
 * carrying msg, and a network error a failure with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.List;

import org.json.JSONObject;

public class ShopInfoTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    @Override
    public String getUrl() {
        // Example: shop code "S1" gives "xiaopu/public/queryShopInfoV2-S1-1-.htm" after the xiaopu
        // base URL.
        return UrlConfig.xiaopuUrl + "xiaopu/public/queryShopInfoV2-" + ShopCodeManager.getShopCode() + "-1-.htm";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        } else {
            if ("1".equals(responseObj.optString("code"))) {
                JSONObject data = responseObj.optJSONObject("data");
                // Gson re-parses the data object's JSON text, and bean fields missing from data
                // keep their defaults.
                ShopInfoBean dataBean = new Gson().fromJson(data.toString(), ShopInfoBean.class);
                return new BasicNetResult(true, dataBean);
            } else {
                return new BasicNetResult(false, responseObj.optString("msg"));
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

}
