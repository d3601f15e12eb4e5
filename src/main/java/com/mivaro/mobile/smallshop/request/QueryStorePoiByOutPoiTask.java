/*
 * Looks up the store POI records that match an external POI id within a named city and parses them
 * into a PoiInfoBeanList. Both inputs are fixed at construction and sent as cityName and outPoiId.
 * onNetResponse passes the JSON reply to parseResponse. Transport errors give a failed result with
 * an empty message.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.PoiInfoBeanList;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据地图厂商提供的外部poiid获取的真实公司自身的poi信息列表
 */
public class QueryStorePoiByOutPoiTask extends SuningJsonTask {
    private String cityName;
    private String outPoiId;

    /**
     * Either argument may be null; it is stored as given and placed in its pair unchanged.
     */
    public QueryStorePoiByOutPoiTask(String cityName, String outPoiId) {
        this.cityName = cityName;
        this.outPoiId = outPoiId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/queryStorePoiByOutPoi.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        nameValuePairs.add(new BasicNameValuePair("outPoiId", outPoiId));

        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null)
            return new BasicNetResult(false);
        PoiInfoBeanList data = null;
        // The checks are nested: head must exist and be an object, then successFlg must be "1",
        // then data must be an object. For example, {"head":{"successFlg":"1"},"data":{...}}
        // succeeds.
        if (jsonObject.has("head")) {
            JSONObject jsonHead = jsonObject.optJSONObject("head");
            if (jsonHead != null) {
                if (jsonHead.has("successFlg") && TextUtils.equals(jsonHead.optString("successFlg"), "1")) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        Gson gson = new Gson();
                        data = gson.fromJson(jsonData.toString(), PoiInfoBeanList.class);

                        return new BasicNetResult(true, data);

                    }
                }
                // Reached when successFlg is not "1" or data is not an object. This task reads
                // errorMessage, not the errorMsg key used by the commodity tasks, and gets "" when
                // the key is absent.
                return new BasicNetResult(false, jsonHead.optString("errorMessage"));
            }
        }

        // With no usable head object, the task fails with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
