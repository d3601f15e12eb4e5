/*
 * Requests share data for one commodity set from myselected/cmmdtySetShare.json and turns the
 * reply's data object into a MicroshopShareBean. The caller fills the query through setParams
 * before the task runs. getUrl and getRequestBody then supply the address and form fields,
 * onNetResponse passes the JSON reply to parseResponse, and onNetErrorResponse turns a transport
 * error into a failed result. getUrl, getRequestBody, parseResponse and onNetErrorResponse first
 * offer the call to PatchProxy and run their own body only when no supported result comes back.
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
 * 推客商品分享
 */
public class CmmdtySetShareTask extends SuningJsonTask {
    /**
     * Static, so one value is shared by every instance; each PatchProxy.proxy call in this class
     * consults it, and a supported result replaces the method's own result.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String setId;
    private String query;
    @Override
    public SuningNetResult onNetResponse(Object object) {
        // The cast means a reply that is not a JSONObject throws ClassCastException here instead
        // of reaching parseResponse.
        return parseResponse((JSONObject) object);
    }


    /**
     * Must be called before the request body is built, because getRequestBody reads query at that
     * point; calling it again replaces the earlier values.
     */
    public void setParams(String setId,String query) {
        this.setId=setId;
        this.query = query;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19673, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("query", query));
            // isPromotionCoupon is a literal, so every request carries "1" regardless of the
            // parameters set.
            nameValuePairList.add(new BasicNameValuePair("isPromotionCoupon", "1"));
            return nameValuePairList;
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19672, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
                // The address is rebuilt from UrlConfig.sumfsUrl on every call, so a change to
                // that base value applies to later requests.
                return UrlConfig.sumfsUrl + "myselected/cmmdtySetShare.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Success needs three checks to pass in turn: a non-null reply, a head object whose successFlg
     * reads "1", and a data object. For example, {"head":{"successFlg":"0","errorMsg":"x"}} fails
     * carrying "x", while {"head":{"successFlg":"1"}} with no data fails with no message.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19674, new Class[]{JSONObject.class}, SuningNetResult.class);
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
                basicNetResult = new BasicNetResult(false, head.optString("errorMsg"));
                return basicNetResult;
            } else {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    basicNetResult = new BasicNetResult(false);
                    return basicNetResult;
                } else {
                    // The data object, not the whole reply, is handed to MicroshopShareBean.
                    MicroshopShareBean bean = new MicroshopShareBean(data);
                    return new BasicNetResult(true, bean);
                }
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19675, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // Transport errors carry an empty message, unlike server-side failures in
            // parseResponse, which pass errorMsg along.
            return new BasicNetResult(false, "");
        }
    }
}
