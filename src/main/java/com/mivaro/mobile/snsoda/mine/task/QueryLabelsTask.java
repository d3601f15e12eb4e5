/*
 * Fetches the label list without parameters and hands the whole reply to TagsInfoListBean. Here
 * success is judged by a top-level "code" equal to "1", not by a "head" object. getUrl and
 * getMethod describe the request, and onNetResponse or onNetErrorResponse produce the
 * BasicNetResult. getUrl, parseResponse and onNetErrorResponse use a Robust patch's result when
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
import com.mivaro.mobile.snsoda.mine.bean.TagsInfoListBean;

import java.util.List;

import org.json.JSONObject;

public class QueryLabelsTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and is handled in parseResponse; any other type throws
        // ClassCastException.
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20076, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "newHomePage/queryLabels.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20077,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // A missing code reads as empty and fails; {"code":"0","msg":"busy"} yields failure
        // carrying "busy".
        if (!"1".equals(code)) {
            String msg = json.optString("msg");
            return new BasicNetResult(false, msg);
        }
        // The whole reply object, not just a "data" part, is given to the bean, which reads its
        // own fields from it.
        TagsInfoListBean tagsInfoListBean = new TagsInfoListBean(json);
        return new BasicNetResult(true, tagsInfoListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20078,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors become failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
