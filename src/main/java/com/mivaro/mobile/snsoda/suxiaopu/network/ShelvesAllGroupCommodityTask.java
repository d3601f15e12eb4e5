/*
 * Loads the first page of commodity groups for the current shop and a given city, and wraps the
 * reply in a ChooseCategoryListBean. Version and city are fixed at construction. The shop code is
 * looked up from ShopCodeManager each time the body is built, and paging and picture settings are
 * constants. A reply counts as success only when code is "1" and a data key is present. Every
 * other parsed reply gives a failed result with the server's msg, and a null reply gives a bare
 * failure.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseCategoryListBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShelvesAllGroupCommodityTask extends SuningJsonTask {
    private String version;
    private String cityCode;

    public ShelvesAllGroupCommodityTask(String version, String cityCode) {
        this.version = version;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUaUrl + "api/xiaopu/public/queryShelvesAllGroupCommodity.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("version", version));// 版本
        // Page and size are hard-coded to "1" and "20". No constructor argument or setter can ask
        // for a later page or a larger one.
        parameters.add(new BasicNameValuePair("page", "1"));// 页数
        parameters.add(new BasicNameValuePair("size", "20"));// 每页多少个
        parameters.add(new BasicNameValuePair("shopCode", ShopCodeManager
                .getShopCode()));
        parameters.add(new BasicNameValuePair("cityCode", cityCode));// 传当前城市
        parameters.add(new BasicNameValuePair("picType", "0"));
        parameters.add(new BasicNameValuePair("picWidth", "280")); // 商品图片宽度
        parameters.add(new BasicNameValuePair("picHeight", "280")); // 商品图片高度
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            // has("data") is true even when data is JSON null or not an object. In that case
            // optJSONObject returns null and the bean is constructed from null.
            if (responseJson.has("data")) {
                ChooseCategoryListBean ChooseCategoryListBean = new ChooseCategoryListBean(responseJson.optJSONObject("data"));
                return new BasicNetResult(true, ChooseCategoryListBean);
            } else {
                // A code of "1" without a data key is still reported as failure, with whatever msg
                // the server sent.
                return new BasicNetResult(false, responseJson.optString("msg"));
            }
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
