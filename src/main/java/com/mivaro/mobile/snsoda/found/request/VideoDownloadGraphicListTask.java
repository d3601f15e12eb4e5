/*
 * Requests downloadable content for a product and supplier pair and wraps the reply in a
 * VideoDownloadGraphicListBean. setCodes must come before the body is built, and both codes go
 * through CommonUtil padding helpers first. parseResponse fails with head.errorMsg when successFlg
 * is not "1", and otherwise builds the bean from data without checking that data exists.
 */
package com.mivaro.mobile.snsoda.found.request;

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
import com.mivaro.mobile.snsoda.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDownloadGraphicListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String productCode;
    /**
     * Both codes are stored by setCodes and read only by getRequestBody.
     */
    private String supplierCode;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // A null reply passes the cast and becomes a failed result in parseResponse.
        return parseResponse((JSONObject) o);
    }

    public void setCodes(String productCode, String supplierCode) {
        this.productCode = productCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16505, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "/foundZone/private/foundZoneDownloadContent.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16506, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> postParam = new ArrayList<>();
        postParam.add(new BasicNameValuePair("productCode", CommonUtil.padToEighteenDigits(productCode)));
        postParam.add(new BasicNameValuePair("supplierCode", CommonUtil.padToTenDigits(supplierCode)));
        return postParam;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16507,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Logs the whole reply at error level under the class's simple name, before any checks.
        Log.e(getClass().getSimpleName(), json.toString());
        boolean success;
        JSONObject jsonObject = json.optJSONObject("head");
        // A missing head fails without a message, unlike the failed-flag case below.
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        // 1表示成功
        success = TextUtils.equals(jsonObject.optString("successFlg"), "1");
        if (!success) {
            // optString returns "" when errorMsg is absent, so the failed result then carries an
            // empty message.
            return new BasicNetResult(false, jsonObject.optString("errorMsg"));
        }

        // optJSONObject returns null when data is missing or not an object, and that null is
        // passed straight to the bean constructor.
        jsonObject = json.optJSONObject("data");
        VideoDownloadGraphicListBean result;
        result = new VideoDownloadGraphicListBean(jsonObject);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 16508,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors give a failed result with an empty message, the same shape as the
        // failed-flag case.
        return new BasicNetResult(false, "");
    }
}
