/*
 * Builds a request that asks for one push template by its id and turns the JSON reply into a
 * result that holds a DayPushTemplateBean. Call setTemplateId before the task runs, because
 * getRequestBody reads the field when the request is sent and sends whatever is set, null
 * included. A reply goes through onNetResponse into parseResult, which succeeds only when the
 * parsed code is "1". A network error becomes a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush.template;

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
import com.mivaro.mobile.snsoda.snsoda.daypush.template.bean.DayPushTemplateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 与模板相关的处理类
 *
 */
public class TemplateQueryTask extends SuningJsonTask {

    /**
     * When a Robust redirect is installed and claims one of the numbered methods below, PatchProxy
     * reports isSupported and that method returns the redirect's result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String templateId;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The cast assumes the base task passes a JSONObject; parseResult also handles null.
        return parseResult((JSONObject) result);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23306, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The host comes from UrlConfig.supisRootUrl, so changing that setting moves this endpoint
        // with it.
        return UrlConfig.supisRootUrl + "/supis-web/template/gateway/queryTemplate.do";
    }

    /**
     * 设置模板id
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23307, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<NameValuePair>) proxyResult.result;
        }
        List<NameValuePair> reqparams = new ArrayList<>();
        // This is the only parameter sent, and the pair is added even when the id is null.
        reqparams.add(new BasicNameValuePair("templateId", templateId));
        return reqparams;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23309, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResult(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23308, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A null reply fails with no message and no data.
        if (result == null) {
            return new BasicNetResult(false);
        }
        DayPushTemplateBean templateBean = new DayPushTemplateBean();
        // parse stores code and msg before it reads the nested data object, so a reply with no
        // "data" still reports its code here.
        templateBean.parse(result);
        // Only the exact string "1" counts as success, and a missing code reads as an empty string
        // and fails; for example code "0" with msg "x" returns a failure that carries "x".
        if (!"1".equals(templateBean.getCode())) {
            return new BasicNetResult(false, templateBean.getMessage());
        }
        return new BasicNetResult(true, templateBean);
    }

}
