/*
 * Requests the service points near a location, within a named city and point type, and maps the
 * reply's resultData object onto AllPoiInfoListBean. All four inputs are fixed at construction.
 * getRequestBody turns them into name-value pairs for a fixed nsUrl endpoint, and the JSON reply
 * passes from onNetResponse to parseResponse. Each PatchProxy-guarded method returns the proxy
 * result when it is supported, and otherwise runs its own body.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.AllPoiInfoListBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求附近站点
 */
public class NearbyPoiTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and never changed, so one instance describes exactly one query.
     */
    private String cityName;
    private String poiTypeName;
    private String lng;
    private String lat;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes a JSONObject reply; any other type throws ClassCastException.
        return parseResponse((JSONObject) response);
    }

    /**
     * Parameters come in the order city name, point type, longitude, latitude; the last two are
     * sent as locLng and locLat.
     */
    public NearbyPoiTask(String cityName, String poiTypeName, String lng, String lat) {
        this.cityName = cityName;
        this.poiTypeName = poiTypeName;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12441, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fixed endpoint under the nsUrl base; the query values are not part of the URL.
        return UrlConfig.nsUrl + "/nsafs-web/poi/getcitynearby.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12442, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Adds four pairs in a fixed order. A null field is passed through as a null value rather
        // than skipped.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityName", cityName));
        params.add(new BasicNameValuePair("poiTypeName", poiTypeName));
        params.add(new BasicNameValuePair("locLng", lng));
        params.add(new BasicNameValuePair("locLat", lat));
        return params;
    }


    /**
     * 附近站点信息解析
     */
    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12443, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }


        // Only a resultCode that reads as "0" counts as success.
        if (objectJSON.has("resultCode") && TextUtils.equals(objectJSON.optString("resultCode"), "0")) {
            // optJSONObject returns null when resultData is missing or is not an object (an array
            // or a string, for example), which sends control to the failure below.
            JSONObject poilistdata = objectJSON.optJSONObject("resultData");
            if (poilistdata != null) {
                // Gson reads the object's text into AllPoiInfoListBean by class; no TypeToken is
                // needed because the target type is not generic.
                AllPoiInfoListBean allPoiInfoListBean = new Gson().fromJson(poilistdata.toString(), AllPoiInfoListBean.class);
                return new BasicNetResult(true, (Object) allPoiInfoListBean);
            }
        }
        // Covers both a non-zero code and an unusable resultData. For example, {"resultCode":"0"}
        // returns a failure with an empty message, because resultMsg is absent.
        return new BasicNetResult(false, objectJSON.optString("resultMsg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12444, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors are reduced to a failure with an empty message.
        return new BasicNetResult(false, "");
    }

}
