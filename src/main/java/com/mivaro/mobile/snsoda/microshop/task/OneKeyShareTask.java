/*
 * Fetches share data for a one-tap share from myselected/oneKeyShare.json and wraps the reply's
 * data object in a MicroshopShareBean. The task needs no input from the caller, because the
 * request body is fixed. onNetResponse feeds the JSON reply to parseResponse, which applies the
 * same null, head, successFlg and data checks as CmmdtySetShareTask, and onNetErrorResponse yields
 * a failure. getUrl, getRequestBody, parseResponse and onNetErrorResponse first offer the call to
 * PatchProxy.
 */
package com.mivaro.mobile.snsoda.microshop.task;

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
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一键分享
 */
public class OneKeyShareTask extends SuningJsonTask {
    /**
     * Static and shared by every instance, so assigning it changes the behaviour of all guarded
     * methods in each OneKeyShareTask.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19677, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // The value is a literal, so every request carries isPromotionCoupon=1 and nothing
            // else.
            nameValuePairList.add(new BasicNameValuePair("isPromotionCoupon", "1"));
            return nameValuePairList;
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19676, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
                // Rebuilt from UrlConfig.sumfsUrl on every call.
                return UrlConfig.sumfsUrl + "/myselected/oneKeyShare.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Each check must pass in turn before a bean is built. For example,
     * {"head":{"successFlg":"1"},"data":{}} passes all of them, so even an empty data object
     * yields a success with a bean made from it.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19678, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        BasicNetResult basicNetResult;
        if (json == null) {
            basicNetResult = new BasicNetResult(false);
            return basicNetResult;
        } else {
            JSONObject head = json.optJSONObject("head");
            if (head == null) {
                basicNetResult = new BasicNetResult(false);
                return basicNetResult;
            } else if (!"1".equals(head.optString("successFlg"))) {
                // A missing successFlg reads as "" through optString and fails here too, passing
                // along errorMsg or an empty string.
                basicNetResult = new BasicNetResult(false, head.optString("errorMsg"));
                return basicNetResult;
            } else {
                JSONObject data = json.optJSONObject("data");
                // Without data there is nothing to build the bean from, so the result fails, with
                // no message even though the head reported success.
                if (data == null) {
                    basicNetResult = new BasicNetResult(false);
                    return basicNetResult;
                } else {
                    MicroshopShareBean bean = new MicroshopShareBean(data);
                    return new BasicNetResult(true, bean);
                }
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19679, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // Transport errors return a failure with an empty message and no bean.
            return new BasicNetResult(false, "");
        }
    }
}
