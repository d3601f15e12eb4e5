/*
 * Fetches brand information for a set of brand codes and wraps the data in the reply in a
 * SearchBrandBean. The reply is judged by a head object whose successFlg must be "1", and its
 * errorMsg is carried into failed results. setBrandCodes must run before getRequestBody builds the
 * single brandCodes parameter. A SearchBrandView can be attached to the task and read back through
 * getBrandView. getUrl, getRequestBody, parseResult and onNetErrorResponse each return
 * PatchProxy's result when it reports isSupported.
 */
package com.mivaro.mobile.snsoda.category.request;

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
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;
import com.mivaro.mobile.snsoda.category.widget.SearchBrandView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchBrandTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String brandCodes;
    private SearchBrandView brandView;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    public void setBrandCodes(String brandCodes) {
        this.brandCodes = brandCodes;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15003, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sumfsUrl + "searchCommodity/getbrandUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15004, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The codes string is sent as one parameter, without any check; a null value passes
        // straight through.
        params.add(new BasicNameValuePair("brandCodes", brandCodes));
        return params;
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 15005, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        SuningNetResult result;
        if (resultJson == null) {
            result = new BasicNetResult(false);
        } else {
            JSONObject headJson = resultJson.optJSONObject("head");
            // A missing or non-object head fails without a message. A head whose successFlg is
            // anything but "1" fails carrying errorMsg, which optString turns into "" when absent.
            // Example: {"head":{"successFlg":"0","errorMsg":"x"}} fails with the message x.
            if (headJson == null) {
                result = new BasicNetResult(false);
            } else if (!"1".equals(headJson.optString("successFlg"))) {
                result = new BasicNetResult(false, headJson.optString("errorMsg"));
            } else {
                SearchBrandBean searchBrandBean = null;
                // optJSONObject gives null when data is missing or not an object. That null goes
                // to the SearchBrandBean constructor with 0 as its second argument, and the result
                // is marked successful either way.
                JSONObject jsonObject = resultJson.optJSONObject("data");
                searchBrandBean = new SearchBrandBean(jsonObject, 0);
                result = new BasicNetResult(true, searchBrandBean);
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 15006, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Transport failures return a result flagged false with an empty message, whereas server
        // rejections carry errorMsg.
        return new BasicNetResult(false, "");
    }

    public SearchBrandView getBrandView() {
        return brandView;
    }

    public void setBrandView(SearchBrandView brandView) {
        this.brandView = brandView;
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
