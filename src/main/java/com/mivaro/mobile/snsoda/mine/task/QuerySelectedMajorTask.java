/*
 * Asks for one member's selected majors, identified by the value given to setCustNum, and wraps
 * the reply's "data" object in a MajorListBean. This is the same bean that QueryMajorListTask
 * uses. getUrl, getMethod and getRequestBody describe the request, and onNetResponse or
 * onNetErrorResponse turn the outcome into a BasicNetResult. setCustNum must run before
 * getRequestBody, which reads the field. Unlike the body builder, getUrl, parseResponse and
 * onNetErrorResponse defer to a Robust patch when one is supported.
 */
package com.mivaro.mobile.snsoda.mine.task;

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
import com.mivaro.mobile.snsoda.mine.bean.MajorListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuerySelectedMajorTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setCustNum runs; the body sends it unchanged.
     */
    private String custNum;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and reaches parseResponse's null check; another reply type
        // throws ClassCastException.
        return parseResponse((JSONObject) json);
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20099, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "grade/querySelectedMajor.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The member whose selected majors are asked for.
        List<NameValuePair> body = new ArrayList<>();
        // This is the only parameter, so the reply depends entirely on this value being set.
        body.add(new BasicNameValuePair("custNum", custNum));
        return body;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20100,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonHead = json.optJSONObject("head");
        if (jsonHead == null) {
            // A reply without "head" fails with no message.
            return new BasicNetResult(false);
        }
        String successFlg = jsonHead.optString("successFlg");
        // A missing flag reads as empty and fails; {"head":{"successFlg":"0","errorMsg":"x"}}
        // yields failure carrying "x".
        if (!"1".equals(successFlg)) {
            String errorMsg = jsonHead.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // A missing or non-object "data" becomes null and is still passed to MajorListBean, so
        // success can come with no majors.
        JSONObject mechanismInfo = json.optJSONObject("data");
        MajorListBean gradeBean = new MajorListBean(mechanismInfo);
        return new BasicNetResult(true, gradeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20101,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors become failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
