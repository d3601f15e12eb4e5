/*
 * Asks the server to locate the service point for a city and a pair of coordinates, tagged with a
 * fromId, and returns the reply's resultData as a PoiDataBean. setLocateParams must run before
 * getRequestBody, which reads the four stored values; the URL itself never changes. Replies pass
 * from onNetResponse to parseResponse, and transport errors become an empty failure. Each
 * PatchProxy-guarded method returns the proxy's result when it is supported, and otherwise runs
 * its own body.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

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
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定位站点
 */

public class PoiLocateTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private fields that stay null until setLocateParams is called.
     */
    String cityName;
    String lng;
    String lat;
    String fromId;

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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12449, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The pattern has one argument and no quote characters, so this gives the same result as
        // concatenating nsUrl with the path.
        return MessageFormat.format("{0}/nsafs-web/poi/locate.do", UrlConfig.nsUrl);
    }

    /**
     * Parameter names differ from the fields: locCity goes to cityName, locLon to lng and locLat
     * to lat. Longitude comes before latitude.
     */
    public void setLocateParams(String locCity, String locLon, String locLat, String fromId) {
        this.cityName = locCity;
        this.lng = locLon;
        this.lat = locLat;
        this.fromId = fromId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12450, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Sends the keys cityName, locLng, locLat and fromId, built fresh from the fields on each
        // call.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityName", cityName));
        params.add(new BasicNameValuePair("locLng", lng));
        params.add(new BasicNameValuePair("locLat", lat));
        params.add(new BasicNameValuePair("fromId", fromId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12451, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }
        // Success needs resultCode to read as "0". For example,
        // {"resultCode":"0","resultData":{...}} yields a successful result holding a PoiDataBean.
        if (objectJSON.has("resultCode") && TextUtils.equals(objectJSON.optString("resultCode"), "0")) {
            try {
                Type type = new TypeToken<PoiDataBean>() {
                }.getType();
                // resultData is read as text through optString and parsed by Gson into the type
                // supplied by the TypeToken.
                PoiDataBean poiDataBean = new Gson().fromJson(objectJSON.optString("resultData"), type);
                return new BasicNetResult(true, (Object) poiDataBean);

            } catch (JsonSyntaxException ex) {
                // Malformed resultData becomes a failure with an empty message rather than an
                // exception.
                return new BasicNetResult(false, "");
            }
        } else {
            // Any other code returns the server's resultMsg, or an empty string when it is absent.
            return new BasicNetResult(false, objectJSON.optString("resultMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12452, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Error details are dropped, so every network failure looks the same to the caller.
        return new BasicNetResult(false, "");
    }

}
