/*
 * Calls myselected/onekeyDelete.json for the bulk delete of selected items. onNetResponse hands
 * the JSON reply to parseResponse, and onNetErrorResponse turns a transport error into a failed
 * result. getUrl, parseResponse and onNetErrorResponse can each be answered by PatchProxy before
 * their own body runs.
 */
package com.mivaro.mobile.snsoda.microshop.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 全选批量删除接口
 */
public class OneKeyDeleteTask extends SuningJsonTask {
    /**
     * Static and shared by all instances; when it is consulted and returns a supported result,
     * that result is used in place of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String ids;
    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }


    public void setIds(String ids) {
        this.ids = ids;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
            return null;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19661, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Built afresh from UrlConfig.sumfsUrl on each call.
            return UrlConfig.sumfsUrl + "myselected/onekeyDelete.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19662, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // The unpatched result is a success with an empty string as its payload.
        return new BasicNetResult(true, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19663, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A transport error yields a failure with an empty message.
            return new BasicNetResult(false, "");
        }
    }
}
