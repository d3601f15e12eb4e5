/*
 * Fetches the floor commodities of a given shop and returns them as a StorageGoodsBeanList.
 * setShopCode supplies the only caller-set value and must be called before the request is built.
 * Version, picture settings and displayArea are fixed. The city code is read from CommonUtil at
 * the moment getRequestBody runs, so a city change between creating and sending the task is picked
 * up. Parsing needs code "1" plus a data key, the same check as the group queries.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShelvesFloorCommodityTask extends SuningJsonTask {

    private String shopCode;


    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUaUrl + "api/xiaopu/public/queryShelvesFloorCommodity.do";
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // The shop code is sent exactly as set, so an unset shopCode goes out as null. Unlike
        // HideFloorTask, there is no fallback to ShopCodeManager here.
        parameters.add(new BasicNameValuePair("shopCode", shopCode));
        parameters.add(new BasicNameValuePair("version", "v3")); // 版本
        parameters.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));   // 当前城市CODE
        parameters.add(new BasicNameValuePair("picType", "0")); // 图片格式
        parameters.add(new BasicNameValuePair("picWidth", "280")); // 图片宽度
        parameters.add(new BasicNameValuePair("picHeight", "280")); // 图片高度
        parameters.add(new BasicNameValuePair("displayArea", "x"));  // 显示区域
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            // Success needs a data key as well as code "1". A data value that is JSON null or not
            // an object reaches the StorageGoodsBeanList constructor as null.
            if (responseJson.has("data")) {
                StorageGoodsBeanList storageGoodsBeanList = new StorageGoodsBeanList(responseJson.optJSONObject("data"));
                return new BasicNetResult(true, storageGoodsBeanList);
            } else {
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
