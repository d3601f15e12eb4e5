/*
 * Requests the header data of an ad page for the id set by setAdId and turns the reply into a
 * HomeAdCommoditiesBean. parseResponse reads a "head" object before it touches "data". A reply
 * counts as success only when "head" exists and its successFlg is exactly "1". The endpoint is
 * built on UrlConfig.sumfsUrl, and each proxied method first defers to a Robust patch when one
 * applies.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdPageHeadTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18543, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdPageHeadInfo.json";
    }

    /**
     * This is the task's only input; if it is never called, adId is sent as null.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("adId", adId));
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18545, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (response == null) {
            return new BasicNetResult(false);
        }
        // optJSONObject yields null when "head" is missing or is not an object, and that case
        // fails without a message.
        JSONObject jsonObject = response.optJSONObject("head");
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // A missing successFlg reads as "", so it fails as well; the error text comes from head's
        // errorMsg, which is "" when absent.
        if (!"1".equals(jsonObject.optString("successFlg"))) {
            return new BasicNetResult(false, jsonObject.optString("errorMsg"));
        }
        // "data" may be null here; it is passed to the bean as it is, along with the constant 1.
        jsonObject = response.optJSONObject("data");
        HomeAdCommoditiesBean adCommoditiesBean = new HomeAdCommoditiesBean(jsonObject, 1);
        return new BasicNetResult(true, adCommoditiesBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18546, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Transport failures give a failed result with an empty message, unlike the missing-head
        // case, which gives no message at all.
        return new BasicNetResult(false, "");
    }
}
