/*
 * Looks up the store for a service point, city and pair of coordinates, and returns the reply's
 * data object as a StoreBean. setParams stores five strings, and getRequestBody sends them as
 * poiId, cityCode, lat, lng and isDefault pairs to a fixed sumfsUrl address. The JSON reply passes
 * from onNetResponse to parseResponse. Network errors, missing data and parse failures all come
 * back as a failure with an empty message. Each PatchProxy-guarded method returns the proxy's
 * result when it reports the call as supported.
 */
package com.mivaro.mobile.smallshop.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.StoreBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 门店寻址
 */

public class StoreAddressingTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields stay null until setParams is called; an unset value is sent as a null pair
     * value.
     */
    String poiId;
    String cityCode;
    String lat;
    String lng;
    String isDefault;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Casts the reply to JSONObject; any other type throws ClassCastException.
        return parseResponse((JSONObject) response);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12453, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fixed endpoint; the inputs travel as name-value pairs, not in the URL.
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/queryStoreAddressing.json";

    }

    /**
     * Unlike the location tasks, latitude comes before longitude here. Passing the values in
     * longitude, latitude order would swap them in the request.
     */
    public void setParams(String poiId, String cityCode, String lat, String lng, String isDefault) {
        this.poiId = poiId;
        this.cityCode = cityCode;
        this.lat = lat;
        this.lng = lng;
        this.isDefault = isDefault;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12454, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("poiId", poiId));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // The keys here are plain lat and lng, not the locLat and locLng names used for the nsUrl
        // endpoints.
        params.add(new BasicNameValuePair("lat", lat));
        params.add(new BasicNameValuePair("lng", lng));
        params.add(new BasicNameValuePair("isDefault", isDefault));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12455, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }
        // Success depends only on a data key being present; no result code or message is read. For
        // example, {"data":{...}} gives a StoreBean result, while {"code":"x"} gives an empty
        // failure.
        if (objectJSON.has("data")) {
            try {
                Type type = new TypeToken<StoreBean>() {
                }.getType();
                // optString re-serializes the data object, and Gson maps that text onto StoreBean
                // using the TypeToken type.
                StoreBean poiDataBean = new Gson().fromJson(objectJSON.optString("data"), type);
                return new BasicNetResult(true, (Object) poiDataBean);
            } catch (JsonSyntaxException ex) {
                // Malformed data becomes a failure with an empty message instead of an exception.
                return new BasicNetResult(false, "");
            }
        } else {
            return new BasicNetResult(false, "");
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12456, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // The error object is not inspected; the caller always gets the same empty failure.
        return new BasicNetResult(false, "");
    }

}
