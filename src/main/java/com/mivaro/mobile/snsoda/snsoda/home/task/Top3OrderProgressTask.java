/*
 * Fetches top-3 order progress from the sodaTop3OrderProgress/private/queryTop3OrderProgress.do
 * endpoint, sending no request parameters. The JSON reply goes from onNetResponse to
 * parseResponse. On code "1", parseResponse stores orderCount in preferences under newUserOrder.
 * It then returns a SelectableItem built from that count and rewardOrderTime, with popupFlag
 * copied into its checked state. A null reply, another code or a network error yields failure, and
 * patch-guarded methods defer first to a patch in patchRedirect.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Des：查询TOP3订单进度
 */
public class Top3OrderProgressTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // A non-JSONObject reply throws ClassCastException here; null passes on and parseResponse
        // reports it as failure.
        JSONObject j = (JSONObject) result;
        return parseResponse(j);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24351, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/sodaTop3OrderProgress/private/queryTop3OrderProgress.do";
        }
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24352, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else if (response == null) {
            return new BasicNetResult(false);
        } else {
            // The full reply is written to the error log on every call, before the code is
            // checked.
            Log.e("OrderProgressTask", response.toString());

            if ("1".equals(response.optString("code"))) {
                JSONObject jsonObject = response.optJSONObject("data");
                // A missing or non-object data field counts as success with a null payload, and in
                // that case no preference is written.
                if (jsonObject == null) {
                    return new BasicNetResult(true, null);
                }
                // optInt returns 0 when orderCount is missing or not numeric, and that 0 is still
                // stored below, replacing any earlier count.
                int orderCount = jsonObject.optInt("orderCount");
                // The preference write happens during parsing, before the result is returned, so
                // it takes place whether or not any caller uses the item.
                PreferenceUtils.putInt("newUserOrder", orderCount);
                // optBoolean defaults to false, so a missing popupFlag leaves the item unchecked.
                boolean popupFlag = jsonObject.optBoolean("popupFlag");
                String rewardOrderTime = jsonObject.optString("rewardOrderTime");
                // For data {orderCount: 2, popupFlag: true, rewardOrderTime: "t"}, the item is
                // built from 2 and "t" and then marked checked; newUserOrder becomes 2.
                SelectableItem item = new SelectableItem(orderCount, rewardOrderTime);
                item.setChecked(popupFlag);
                return new BasicNetResult(true, item);
            } else {
                return new BasicNetResult(false);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error is mapped to a failed result with no payload, and preferences are
        // left untouched.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24353, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }
}
