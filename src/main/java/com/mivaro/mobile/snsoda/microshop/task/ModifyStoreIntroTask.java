/*
 * Sends a new store introduction text to myselected/modiftyStoreIndrodction.json and reports
 * whether the server accepted it. setParams stores the text before the task runs, getRequestBody
 * sends it as the only form field, and parseResponse judges the reply by its head block alone.
 * getUrl, getRequestBody, parseResponse and onNetErrorResponse first give PatchProxy the chance to
 * return a patched result.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改店铺简介接口
 */
public class ModifyStoreIntroTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
    private String introduce;
    private String storeId;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    /**
     * The text is kept exactly as given, with no trimming or length check, and is read only when
     * getRequestBody runs.
     */
    public void setParams(String storeId, String introduce) {
        this.storeId = storeId;
        this.introduce = introduce;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19669, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("introduce", introduce));
            return nameValuePairList;
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19668, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.sumfsUrl + "myselected/modiftyStoreIndrodction.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Success depends on head.successFlg alone. On success the result carries an empty string
     * rather than a bean, so callers learn only the outcome. For example,
     * {"head":{"successFlg":"0","errorMsg":"too long"}} gives a failure carrying "too long".
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19670, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        BasicNetResult basicNetResult;
        JSONObject head = json.optJSONObject("head");
        // optJSONObject returns null both when head is missing and when it is not a JSON object,
        // and either case fails with no message.
        if (head == null) {
            basicNetResult = new BasicNetResult(false);
            return basicNetResult;
        } else if (!"1".equals(head.optString("successFlg"))) {
            basicNetResult = new BasicNetResult(false, head.optString("errorMsg"));
            return basicNetResult;
        } else {
            return new BasicNetResult(true, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19671, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // A transport error gives a failure with an empty message.
            return new BasicNetResult(false, "");
        }
    }
}
