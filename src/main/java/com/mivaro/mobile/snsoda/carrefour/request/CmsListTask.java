/*
 * Fetches a fixed CMS list from the UrlConfig.libUrl host and converts the reply into a list of
 * CmsBean. The request carries no parameters, so nothing has to be set before it runs. The reply
 * JSON is serialized again and read by Gson into a SuningTaskResult wrapper, whose code decides
 * success. getUrl, parseResponse and onNetErrorResponse first defer to PatchProxy when it supplies
 * a result.
 */
package com.mivaro.mobile.snsoda.carrefour.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsBean;
import com.mivaro.mobile.snsoda.carrefour.bean.SuningTaskResult;

import java.util.List;

import org.json.JSONObject;

public class CmsListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14528, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return UrlConfig.libUrl + "/scms/api/app/tuikejlfzq.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are supplied, so the request depends on the URL alone.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14529, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // The JSONObject is turned back into text because Gson reads JSON strings, not org.json
        // objects. The anonymous TypeToken subclass keeps the generic type
        // SuningTaskResult<List<CmsBean>>, which erasure would otherwise lose.
        Gson gson = new Gson();
        SuningTaskResult<List<CmsBean>> suningTaskResult = gson.fromJson(jsonObject.toString(), new TypeToken<SuningTaskResult<List<CmsBean>>>() {
        }.getType());
        // Only code 1 counts as success, and its payload is the data list as Gson parsed it, which
        // is null if the reply has no data. Any other code gives a failure with an empty string as
        // the second argument.
        if (suningTaskResult.getCode() == 1) {
            return new BasicNetResult(true, suningTaskResult.getData());
        } else {
            return new BasicNetResult(false, "");
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14530, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }

        // A transport error maps to a failed result with an empty string, the same as the
        // non-success branch of parseResponse.
        return new BasicNetResult(false, "");
    }


}
