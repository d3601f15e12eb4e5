/*
 * Looks up nearby stores for a coordinate pair. setLocation stores longitude and latitude.
 * getRequestBody sends them to the store query endpoint along with the current city code and fixed
 * channel, format, version and app values. parseResponse maps the reply's "data" object onto
 * StoresByMultiChannelsBean with Gson.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 就近门店
 */

public class StoresByMultiChannelsTask extends SuningJsonTask {

    private String lng;
    private String lat;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.anytimeUrl + "/atms-web/store/queryStoresByMultiChannels.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Coordinates are kept as strings and sent as given; if this is never called, both go out as
     * null.
     */
    public void setLocation(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // These fixed values are sent on every request; only the coordinates and the city code
        // vary.
        list.add(new BasicNameValuePair("channel", "03"));
        list.add(new BasicNameValuePair("storeFormat", "1"));
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("version", "01"));
        list.add(new BasicNameValuePair("appCode", "UNIONIOS"));
        list.add(new BasicNameValuePair("lng", lng));
        list.add(new BasicNameValuePair("lat", lat));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            // Three checks must pass in order: a non-null reply, a code of exactly "1" (a missing
            // code reads as "" and fails), and a non-null "data" object. Any miss gives a failed
            // result with no message.
            String code = response.optString("code");
            if (!TextUtils.equals("1", code)) {
                return new BasicNetResult(false);
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            }
            // The data object is turned back into JSON text so Gson can bind it to the bean by
            // field name.
            StoresByMultiChannelsBean shopInfo = new Gson().fromJson(data.toString(), StoresByMultiChannelsBean.class);
            return new BasicNetResult(true, shopInfo);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
