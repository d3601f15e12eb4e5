/*
 * Fetches institution details without request parameters and wraps the reply's "data" object in an
 * InstitutionBean. getUrl and getMethod describe the request, and onNetResponse or
 * onNetErrorResponse convert the outcome into a BasicNetResult. A reply succeeds only when its
 * "head" object has successFlg "1". getUrl, parseResponse and onNetErrorResponse return a Robust
 * patch's result instead of running their bodies when one is supported.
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
import com.mivaro.mobile.snsoda.mine.bean.InstitutionBean;

import java.util.List;

import org.json.JSONObject;

public class QueryInstitutionTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and is caught in parseResponse; any other non-JSONObject
        // type throws ClassCastException.
        return parseResponse((JSONObject) json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20093, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "mechanism/showMechanismInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Nothing is sent besides the address itself.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20094,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonHead = json.optJSONObject("head");
        if (jsonHead == null) {
            // Without a "head" object the reply fails with no message.
            return new BasicNetResult(false);
        }
        String successFlg = jsonHead.optString("successFlg");
        // A missing flag reads as an empty string and fails;
        // {"head":{"successFlg":"0","errorMsg":"x"}} yields failure carrying "x".
        if (!"1".equals(successFlg)) {
            String errorMsg = jsonHead.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // A missing or non-object "data" becomes null and is still passed to InstitutionBean, so
        // success does not promise filled-in details.
        JSONObject mechanismInfo = json.optJSONObject("data");
        InstitutionBean gradeBean = new InstitutionBean(mechanismInfo);
        return new BasicNetResult(true, gradeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20095,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors become failure with an empty message, without the error's details.
        return new BasicNetResult(false, "");
    }
}
