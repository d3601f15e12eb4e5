/*
 * Deletes labels by sending a labels string as the single "labels" parameter and turning the JSON
 * reply into a BasicNetResult. getUrl, getMethod and getRequestBody describe the request, and
 * onNetResponse or onNetErrorResponse turn the outcome into a result. setLabels must run before
 * getRequestBody is called, because the body reads the field. getUrl, getRequestBody,
 * parseResponse and onNetErrorResponse first offer their call to a Robust patch and return the
 * patched result when one is supported.
 */
package com.mivaro.mobile.snsoda.mine.task;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteLabelsTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setLabels runs, and put into the request pair unchanged, so an unset task sends a
     * null value.
     */
    private String labels;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and reaches the null check in parseResponse; a reply of any
        // other type would throw ClassCastException here.
        return parseResponse((JSONObject) json);
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20072, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "newHomePage/deleteLabels.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20073, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("labels", labels));
        return nameValuePairList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20074,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString gives an empty string for a missing key, so a reply without "code" fails the
        // check below; for example {"code":"0","msg":"busy"} yields failure carrying "busy".
        String code = json.optString("code");
        if (!"1".equals(code)) {
            String msg = json.optString("msg");
            return new BasicNetResult(false, msg);
        }
        JSONObject data = json.optJSONObject("data");
        // A successful code with no "data" object still counts as failure, with no message.
        if (data == null) {
            return new BasicNetResult(false);
        }
        // optInt reads a missing or non-numeric resultFlag as 0;
        // {"code":"1","data":{"resultFlag":1}} yields success carrying 1.
        return new BasicNetResult(true, data.optInt("resultFlag"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20075,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Any network error becomes failure with an empty message, so the details of the error are
        // not passed on.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
