/*
 * Searches places by keyword near a given longitude and latitude in a city, and parses the hits
 * into a SmallSearchPoiListBean. All inputs go into the query string built by getUrl, so
 * getRequestBody adds nothing. onNetResponse delegates to parseResponse. Transport errors and any
 * reply that is not a success yield a failed result with an empty message.
 */
package com.mivaro.mobile.smallshop.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.SmallSearchPoiListBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索地点
 */
public class SearchPoiTask extends SuningJsonTask {

    private String searchKey;
    private String cityName;
    private String locLng;
    private String locLat;

    /**
     * Arguments arrive in the order key, longitude, latitude, city, while the fields are declared
     * as key, city, longitude, latitude.
     */
    public SearchPoiTask(String searchKey, String locLng, String locLat, String cityName) {
        this.searchKey = searchKey;
        this.cityName = cityName;
        this.locLng = locLng;
        this.locLat = locLat;
    }

    @Override
    public String getUrl() {
        // MessageFormat fills {0} to {4} in order. Only searchKey passes through Uri.encode, so a
        // key like "a b" becomes "a%20b", while the longitude, latitude and city name are inserted
        // as given.
        return MessageFormat.format("{0}/nsafs-web/poi/searchbaidupoi.do?searchKey={1}&locLng={2}&locLat={3}&cityName={4}",
                UrlConfig.nsUrl, Uri.encode(searchKey), locLng,locLat,cityName);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {

        if (jsonObject == null)
            return new BasicNetResult(false);

        SmallSearchPoiListBean data = null;

        // resultCode "0" together with an object resultData is the only success path. Unlike
        // CityListTask, no resultMsg is carried into the failure result.
        if (jsonObject.has("resultCode") && TextUtils.equals(jsonObject.optString("resultCode"), "0")) {
            JSONObject jsonContent = jsonObject.optJSONObject("resultData");
            if (jsonContent != null) {
                Gson gson = new Gson();
                data = gson.fromJson(jsonContent.toString(), SmallSearchPoiListBean.class);

                return new BasicNetResult(true, data);

            }
        }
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
