/*
 * Fetches order-progress records and returns them as a map from B2C order item id to
 * OrderProgressItem. The task has no request body and keeps no per-call state. The base task calls
 * getUrl, and onNetResponse casts the reply and hands it to parseResponse. parseResponse checks
 * the response code before walking data.orderList. Network errors become a plain unsuccessful
 * result.
 */
package com.mivaro.mobile.snsoda.report.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config.BaseUrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.report.bean.OrderProgressItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderProgressTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return this.parseResponse((JSONObject)result);
    }


    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22772, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Built on BaseUrlConfig.supisHost with the full web path, rather than on UrlConfig like
        // the other tasks.
        return BaseUrlConfig.supisHost + "/supis-web/sodaTop3OrderProgress/private/queryTop3OrderProgress.do";
    }

    /**
     * Success requires the code "1"; a null reply or any other code gives failure. Once the code
     * passes, a missing data or orderList still counts as success but carries null data. Callers
     * therefore need to null-check before using the map.
     */
    public SuningNetResult parseResponse(JSONObject t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 22773, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (t == null) {
            return new BasicNetResult(false);
        }
        // Writes the whole reply to the log at error level before any validation.
        android.util.Log.e("OrderProgressTask", t.toString());
        if (!"1".equals(t.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject data = t.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        JSONArray orderList = data.optJSONArray("orderList");
        if (orderList == null) {
            return new BasicNetResult(true, null);
        }
        // keyed by B2C order item id
        Map<String, OrderProgressItem> result = new HashMap<>();
        // A later entry replaces an earlier one with the same b2cOrdItemId. For example, two items
        // with id "A" leave only the second. Items that lack the key all share the empty-string
        // key.
        for (int i = 0; i < orderList.length(); i++) {
            JSONObject item = orderList.optJSONObject(i);
            OrderProgressItem orderProgressItem = new OrderProgressItem(item);
            result.put(orderProgressItem.getB2cOrdItemId(), orderProgressItem);
        }
        return new BasicNetResult(true, result);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 22774, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
