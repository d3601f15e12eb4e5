/*
 * Fetches one page of the people tied to the user through invitations. The current page and size
 * go out as request parameters, and the data object of the reply becomes a FriendPage inside a
 * BasicNetResult. A caller pages by calling setPage before each request and uses isFirstPage to
 * tell a first load from a later one. The patched methods run an installed hot patch instead of
 * their own body.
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
import com.mivaro.mobile.snsoda.snsoda.growth.bean.FriendPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取邀请我的人
 *
 */
public class FriendListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default size, which the constructor replaces with its argument.
     */
    private String size = "20";
    /**
     * The first page is "1", and setPage replaces this value.
     */
    private String page = "1";

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The reply must be a JSONObject or null; any other type makes this cast throw
        // ClassCastException.
        return parseResponse((JSONObject) o);
    }

    public FriendListTask(String pageSize) {
        size = pageSize;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23695, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The path is joined to UrlConfig.supisUrl at the moment the URL is requested.
        return UrlConfig.supisUrl + "/raider/private/myFriends.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23696, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // A new list is made from the fields on each call, so page and size are read when the body
        // is built, not when the task is created.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", this.page));
        params.add(new BasicNameValuePair("size", this.size));
        return params;
    }


    public SuningNetResult parseResponse(JSONObject jsobject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsobject}, this, changeQuickRedirect, false, 23697, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Failure comes from a null reply or a code that is not exactly "1"; a missing code reads
        // as "" and so fails.
        if (jsobject == null) {
            return new BasicNetResult(false);
        }
        String flag = jsobject.optString("code");
        if (!"1".equals(flag)) {
            return new BasicNetResult(false, null);
        }

        JSONObject dataObject = jsobject.optJSONObject("data");
        // Success without a data object carries a null payload, so callers must check for null
        // before casting to FriendPage.
        if (dataObject == null) {
            return new BasicNetResult(true, null);
        }
        // FriendPage fills its own list, flag and total; a reply without a friends array yields an
        // empty list.
        FriendPage result = new FriendPage(dataObject);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23698, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The failed result keeps the error's message for the caller.
        BasicNetResult result = new BasicNetResult(false, error.getMessage());
        return result;
    }

    /**
     * 加载下一页
     */
    public void setPage(String page) {
        // The caller picks the page to load; for example, after page "1" it sets "2" before the
        // next request.
        this.page = page;
    }

    public boolean isFirstPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23699, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True only for the exact string "1"; a value such as "1 " or null gives false.
        return TextUtils.equals("1", page);
    }
}
