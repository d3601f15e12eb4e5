/*
 * Fetches the shop home page content list and converts the reply's data array into a list of
 * ShopCMSBean. The request has no parameters: getUrl returns a fixed address under libUrl and
 * getRequestBody returns null. Replies go from onNetResponse to parseResponse, which checks a code
 * field for "1" and reads msg on failure. Network errors become an empty failure. Each
 * PatchProxy-guarded method returns the proxy result when it is supported.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.ShopCMSBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopHomeTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Casts the reply to JSONObject; any other type throws ClassCastException.
        return parseResponse((JSONObject) response);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12430, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fixed path under libUrl with no query string.
        return UrlConfig.libUrl + "/app/home/shop_homeNew2.json";
    }

    /**
     * 首页CMS数据解析
     */
    public SuningNetResult parseResponse(JSONObject objectJSON) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectJSON}, this, changeQuickRedirect, false, 12431, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (objectJSON == null) {
            return new BasicNetResult(false);
        }


        // Success requires code to read as "1"; a numeric 1 also passes, since optString renders
        // it as "1". Any other value returns msg.
        if (objectJSON.has("code") && TextUtils.equals(objectJSON.optString("code"), "1")) {

            try {
                // The anonymous TypeToken subclass keeps the generic ArrayList<ShopCMSBean> type
                // that erasure would otherwise lose, so Gson builds ShopCMSBean elements rather
                // than plain maps.
                Type type = new TypeToken<ArrayList<ShopCMSBean>>() {
                }.getType();
                // optString yields the data array as JSON text, or an empty string when data is
                // missing.
                ArrayList<ShopCMSBean> cmsList = new Gson().fromJson(objectJSON.optString("data"), type);
                return new BasicNetResult(true, (Object) cmsList);

            } catch (JsonSyntaxException ex) {
                // Malformed data produces a failure with an empty message.
                return new BasicNetResult(false, "");
            }
        } else {
            // Returns the server's msg, or an empty string when it is absent.
            return new BasicNetResult(false, objectJSON.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 12432, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors always map to a failure with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // There is no body because this request carries no parameters.
        return null;
    }


}
