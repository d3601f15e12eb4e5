/*
 * Asks the material share endpoint for share data on a set of content ids and wraps a successful
 * reply in a ShareCntlistBean. Callers pass type and contentIds through setParams before the task
 * runs, and getRequestBody reads them when the request is built. The framework hands a JSON reply
 * to onNetResponse, which delegates to parseResult, and a transport error to onNetErrorResponse,
 * which always yields a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.snsoda.material.share;

import android.text.TextUtils;
import android.util.Log;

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
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareCntlistTask extends SuningJsonTask {
    /**
     * Robust patch hook: PatchProxy.proxy checks it at the top of the methods below, and when a
     * patch supports the call its result is returned in place of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String type;
    private String contentIds;
    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The cast relies on this SuningJsonTask delivering a JSONObject; a null reply reaches
        // parseResult and becomes a failure.
        return parseResult((JSONObject) json);
    }

    /**
     * Must be called before the request is built, or getRequestBody pairs both names with null.
     */
    public void setParams(String type,String contentIds) {
        this.contentIds = contentIds;
        this.type = type;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24697, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.supisUrl + "/material/share.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24698, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("contentIds", contentIds));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 24699, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        Log.e(this.getClass().getSimpleName(), "aaa");
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else {
            Log.e(this.getClass().getSimpleName(), jsonObject.toString());
            // Success needs a code that is present, not JSON null and equal to "1" as text; e.g.
            // {"code":"1"} and the number 1 (which optString turns into "1") both pass, while a
            // missing or other code fails with an empty message.
            if (!jsonObject.isNull("code") && TextUtils.equals(jsonObject.optString("code"), "1")) {
                // optJSONArray gives null when data is absent or not an array, and that null is
                // handed to ShareCntlistBean unchanged.
                JSONArray array = jsonObject.optJSONArray("data");
                ShareCntlistBean shareResultBean = new ShareCntlistBean(array);
                return new BasicNetResult(true, shareResultBean);
            } else {
                return new BasicNetResult(false,"");
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24700, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false,"");
    }
}
