/*
 * Fetches association data for a keyword from a path ending in -electric.json and wraps the whole
 * JSON reply in a ReactModel. The keyword travels in the URL path, not in a body: setKeyword
 * stores it, getUrl encodes it into the path, and getRequestBody returns null. Replies flow from
 * onNetResponse to parseResult, which reports success for any reply that gets past its proxy
 * check. Errors go to onNetErrorResponse.
 */
package com.mivaro.mobile.snsoda.category.request;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;
import com.mivaro.service.ebuy.service.network.Http2Internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class ElectricAssociateTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as an empty string so getUrl can build a path even before setKeyword is called.
     */
    private String keyword = "";

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String word) {
        if (PatchProxy.proxy(new Object[]{word}, this, changeQuickRedirect, false, 14999, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input is ignored and the previous keyword stays, so this setter can never
        // clear the field back to empty.
        if (!TextUtils.isEmpty(word)) {
            keyword = word;
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15000, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer urlBuffer = new StringBuffer();
        Http2Internal http2Internal = Http2Internal.getInstance();
        // The base URL passes through Http2Internal.performModify before the fixed path is
        // appended.
        urlBuffer.append(http2Internal.performModify(UrlConfig.dsUrl));
        urlBuffer.append("ds/mobileAssociate/");
        // Example: keyword "tv box" gives …ds/mobileAssociate/tv+box-electric.json; with the
        // default empty keyword the path becomes …ds/mobileAssociate/-electric.json.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                urlBuffer.append(URLEncoder.encode(keyword, "utf-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }
        urlBuffer.append("-electric.json");
        return urlBuffer.toString();
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 15001, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The reply is logged in full before parsing. No code or data field is checked, so any
        // JSON reply becomes a successful result holding a ReactModel.
        SuningLog.i(ElectricAssociateTask.class.getSimpleName(), "--- onNetResponse : " + resultJson.toString());
        ReactModel model = new ReactModel(resultJson);
        return new BasicNetResult(true, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 15002, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The error result is built from the number -1 and an empty string, not from a boolean
        // flag.
        return new BasicNetResult(-1, "");
    }
}
