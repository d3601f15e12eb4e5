/*
 * Requests the coupons a member already holds from the sumfs host and wraps the reply in a
 * SendVolumeBean. As a SuningJsonTask it supplies the URL, request body and method code, and
 * receives replies through onNetResponse, which casts the raw object to JSONObject and hands it to
 * parseResponse, or through onNetErrorResponse. Most methods first ask the Robust PatchProxy
 * whether a patch is installed, and return its result instead of running their own body. The class
 * keeps no request state, so every instance builds the same request.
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
import com.mivaro.mobile.snsoda.mine.bean.SendVolumeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponListTask2 extends SuningJsonTask {
    /**
     * Robust hook slot read by each PatchProxy.proxy call below; while it is null, the methods run
     * their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object rspJson) {
        // A null reply passes this cast and reaches parseResponse as null, while a non-JSONObject
        // reply throws ClassCastException here.
        return parseResponse((JSONObject) rspJson);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20114, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The path is appended to UrlConfig.sumfsUrl with no separator added between them.
        return UrlConfig.sumfsUrl + "tuikeMemberMarket/allHavedCoupon.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20115, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        return null;
    }

    public SuningNetResult parseResponse(JSONObject rspJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspJson}, this, changeQuickRedirect, false, 20116, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // No code or status field is checked: any reply, null included, goes to SendVolumeBean and
        // is reported as success, so the bean's parsing decides what callers see.
        SendVolumeBean loginBean = new SendVolumeBean(rspJson);
        return new BasicNetResult(true, loginBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20117, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Only the error's message text is passed on in the failed result.
        return new BasicNetResult(false, error.getMessage());
    }

    @Override
    public int getMethod() {
        // Returns 0 like the other query tasks in this package, whereas the two save tasks return
        // 1.
        return 0;
    }
}
