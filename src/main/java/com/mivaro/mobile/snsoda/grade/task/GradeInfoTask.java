/*
 * Loads grade home data and converts it into a GradeHomeBean. The base task calls getUrl,
 * getRequestBody and getMethod to build the request. It then passes the reply to onNetResponse,
 * which casts it and hands it to parseResult. Each guarded method returns PatchProxy's supported
 * result in place of its own body.
 */
package com.mivaro.mobile.snsoda.grade.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.grade.bean.GradeHomeBean;

import java.util.List;

import org.json.JSONObject;

public class GradeInfoTask extends SuningJsonTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16812, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Built on UrlConfig.libUrl, whereas the combination and favorite tasks use sucsUrl.
        return UrlConfig.libUrl + "/scms/api/app/tuikegrade03.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResult((JSONObject) obj);
    }

    public SuningNetResult parseResult(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16813, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // A null reply yields a failed result built with no data argument, unlike
        // onNetErrorResponse, which passes an empty string; callers should not expect data on
        // failure.
        if (object == null) {
            return new BasicNetResult(false);
        }
        GradeHomeBean homeBean = new GradeHomeBean(object);
        return new BasicNetResult(true, homeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 16814, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
