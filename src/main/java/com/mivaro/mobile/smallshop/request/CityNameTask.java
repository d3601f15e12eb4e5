/*
 * Asks the server which city matches a longitude/latitude pair and turns the reply into a
 * CityNameBean. A caller stores the coordinates with setLocation. getUrl and getRequestBody then
 * supply the endpoint and the locLng/locLat parameters. The JSON reply goes from onNetResponse
 * into parseResponse, and transport failures land in onNetErrorResponse. Each method that calls
 * PatchProxy.proxy first returns the proxy's result when it reports isSupported, and runs its own
 * body only otherwise.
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
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求city
 */
public class CityNameTask extends SuningJsonTask {
    /**
     * Static hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Coordinates are kept as strings and sent unchanged. Both stay null until setLocation is
     * called, and in that case are sent as null values.
     */
    String lng;
    String lat;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes the reply is a JSONObject; any other type throws ClassCastException
        // here.
        return parseResponse((JSONObject) response);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12433, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The endpoint is the nsUrl base plus a fixed path. No field goes into the URL, because
        // the coordinates travel as name-value pairs.
        return UrlConfig.nsUrl + "/nsafs-web/city/getcitynamebyloc.do";
    }

    /**
     * Longitude comes first, then latitude; swapping the arguments would send each value under the
     * other key.
     */
    public void setLocation(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12434, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The pairs are built fresh on each call from the current fields, so a later setLocation
        // changes what the next build sends.
        ArrayList<NameValuePair> cityValue = new ArrayList<NameValuePair>();
        cityValue.add(new BasicNameValuePair("locLng", lng));
        cityValue.add(new BasicNameValuePair("locLat", lat));
        return cityValue;
    }


    /**
     * 城市信息解析
     */
    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12435, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // A null reply becomes a failed result with no message.
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }
        // Success requires resultCode to read as "0"; a numeric 0 also passes, since optString
        // renders it as "0". For example, {"resultCode":"1","resultMsg":"x"} takes the else branch
        // and returns a failure carrying "x".
        if (objectJSON.has("resultCode") && TextUtils.equals(objectJSON.optString("resultCode"), "0")) {
            try {
                Type type = new TypeToken<CityNameBean>() {
                }.getType();
                // optString returns the resultData object re-serialized as text, which Gson then
                // maps onto CityNameBean using the type from the TypeToken above.
                CityNameBean cityNameBean = new Gson().fromJson(objectJSON.optString("resultData"), type);
                return new BasicNetResult(true, (Object) cityNameBean);

            } catch (JsonSyntaxException ex) {
                // Malformed resultData yields a failure with an empty message instead of an
                // exception reaching the caller.
                return new BasicNetResult(false, "");
            }
        } else {
            // Passes on the server's resultMsg; optString gives an empty string when it is absent.
            return new BasicNetResult(false, objectJSON.optString("resultMsg"));
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12436, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Every network error becomes the same failure with an empty message; the error object is
        // not inspected.
        return new BasicNetResult(false, "");
    }

}
