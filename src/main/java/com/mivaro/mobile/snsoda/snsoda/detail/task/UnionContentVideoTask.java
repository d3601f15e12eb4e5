/*
 * Fetches the union content video list for one product from queryUnionContentVideo.do under
 * UrlConfig.supisRootUrl and wraps the reply in a ProductListBean. The product code comes from
 * setProductCode and must be set before getRequestBody runs, because the body is built from it at
 * that moment. onNetResponse casts the reply and delegates to parseResponse. onNetErrorResponse
 * maps any network error to a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.task;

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
import com.mivaro.mobile.snsoda.snsoda.detail.content.ProductListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionContentVideoTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String productCode;
    private String sourceFlag;
    private String contentType;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     * The constructors chain down to the two-argument form, so new UnionContentVideoTask() ends
     * with contentType "1" and sourceFlag "1".
     */
    public UnionContentVideoTask() {
        this("1");
    }

    public UnionContentVideoTask(String contentType) {
        this(contentType, "1");
    }

    public UnionContentVideoTask(String contentType, String sourceFlag) {
        this.sourceFlag = sourceFlag;
        this.contentType = contentType;
    }

    public void setProductCode(String code) {
        productCode = code;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23478,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        StringBuilder url = new StringBuilder(UrlConfig.supisRootUrl)
                .append("/supis-web/material/gateway/queryUnionContentVideo.do");

        return url.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23479,
                new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }

        List<NameValuePair> params = new ArrayList<>();
        // size 1 with page 1 asks for just the first item, and order desc sorts the list in
        // descending order. Without a prior setProductCode call, the padding helper receives null.
        params.add(new BasicNameValuePair("size", "1"));
        params.add(new BasicNameValuePair("page", "1"));
        params.add(new BasicNameValuePair("productCode", CommonUtil.padToEighteenDigits(productCode)));
        // The requested picture size is fixed at 640 by 640. The city code is read when the body
        // is built, so it reflects the city that is current when the request is made.
        params.add(new BasicNameValuePair("picWidth", "640"));
        params.add(new BasicNameValuePair("picHeight", "640"));
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        params.add(new BasicNameValuePair("order", "desc"));

        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23480,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }

        if (response == null) {
            return new BasicNetResult(false);
        }

        // optString yields an empty string for a missing code, so a reply without a code fails
        // here. The failure carries the server's msg, or an empty string when msg is absent.
        if (!"1".equals(response.optString("code"))) {
            return new BasicNetResult(false, response.optString("msg"));
        }

        // The whole response object, not just a data field, is handed to ProductListBean for
        // parsing.
        ProductListBean videoList = new ProductListBean(response);
        return new BasicNetResult(true, videoList);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23481,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
