/*
 * Fetches one page of the user's buyers. getRequestBody sends the current page and size strings,
 * and parseResponse turns the reply into a BasicNetResult that carries a BuyerPage. setPage and
 * isFirstPage let a caller step through pages and tell a fresh load from a load-more. The patched
 * methods defer to the hot-patch hook when a patch is installed.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.task;

import android.text.TextUtils;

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
import com.mivaro.mobile.snsoda.snsoda.growth.bean.BuyerPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuyerListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page numbers are strings starting at "1"; isFirstPage treats exactly "1" as the first page.
     */
    private String page = "1";
    /**
     * Default page size, replaced by the constructor argument.
     */
    private String size = "20";

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    /**
     * pageSize is sent unchanged as the size parameter; for example, "10" gives size=10.
     */
    public BuyerListTask(String pageSize) {
        size = pageSize;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23690, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The endpoint path is appended to UrlConfig.supisUrl, which is read when the URL is
        // built.
        return UrlConfig.supisUrl + "/raider/private/myBuyers.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23691, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The list is rebuilt from the current fields on every call, so setPage affects only
        // bodies built after it. For example, after setPage("3") with the default size, the body
        // is page=3 and size=20.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", this.page));
        params.add(new BasicNameValuePair("size", this.size));
        return params;
    }


    public SuningNetResult parseResponse(JSONObject jsobject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsobject}, this, changeQuickRedirect, false, 23692, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A null reply or any code other than the string "1" gives failure with a null payload. A
        // missing data object gives success with a null payload, and otherwise the payload is a
        // BuyerPage.
        if (jsobject == null) {
            return new BasicNetResult(false, null);
        }
        String flag = jsobject.optString("code");
        if (!"1".equals(flag)) {
            return new BasicNetResult(false, null);
        }
        JSONObject dataObject = jsobject.optJSONObject("data");
        if (dataObject == null) {
            return new BasicNetResult(true, null);
        }
        // BuyerPage parses the last-page flag, the invitation total and the buyers, and an absent
        // buyers array leaves its list empty.
        BuyerPage result = new BuyerPage(dataObject);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23693, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A network error becomes a failed result that carries the error's message.
        BasicNetResult result = new BasicNetResult(false, error.getMessage());
        return result;
    }

    /**
     * 加载下一页
     */
    public void setPage(String page) {
        // Nothing here advances the page; the caller supplies the next value, for example "2"
        // after the first page has loaded.
        this.page = page;
    }

    public boolean isFirstPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23694, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The comparison is exact on the string, so "01" or null is not treated as the first page.
        return TextUtils.equals("1", page);
    }
}
