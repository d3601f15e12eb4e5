/*
 * Fetches the list of majors without parameters and wraps the reply's "data" object in a
 * MajorListBean. getUrl and getMethod describe the request, and onNetResponse or
 * onNetErrorResponse build the BasicNetResult. A reply succeeds only when its "head" object has
 * successFlg "1". getUrl, parseResponse and onNetErrorResponse return a Robust patch's result when
 * one is supported.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.MajorListBean;

import java.util.List;

import org.json.JSONObject;

public class QueryMajorListTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and reaches the null check; another reply type would throw
        // ClassCastException.
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20096, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "tuike/grade/queryMajorList.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The request carries no parameters.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20097,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonHead = json.optJSONObject("head");
        if (jsonHead == null) {
            // A reply missing "head" fails with no message.
            return new BasicNetResult(false);
        }
        String successFlg = jsonHead.optString("successFlg");
        // Only "1" passes, and an absent flag reads as empty;
        // {"head":{"successFlg":"0","errorMsg":"x"}} yields failure carrying "x".
        if (!"1".equals(successFlg)) {
            String errorMsg = jsonHead.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // optJSONObject returns null for a missing or non-object "data", and that null still
        // reaches MajorListBean, so success can hold an empty list bean.
        JSONObject mechanismInfo = json.optJSONObject("data");
        MajorListBean gradeBean = new MajorListBean(mechanismInfo);
        return new BasicNetResult(true, gradeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20098,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors become failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
