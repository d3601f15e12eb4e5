/*
 * Fetches native ad data for a home-page floor from the thumbUrl endpoint. setParams supplies the
 * pid. getRequestBody adds fixed ad-type, source and client tags, plus the current user number,
 * city code and a device token. parseResponse accepts a reply only when its "code" is "0" and then
 * builds a FloorBean from "data". Null replies, other codes and network errors all give a failed
 * BasicNetResult with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.content.Context;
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
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CpmFloorTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private String pid;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        // When a Robust patch is active for this method, its URL replaces the local one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18535, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.thumbUrl + "/cpm/getMCpmNativeDatas";
    }

    /**
     * Must run before the task executes; a null pid is sent as is.
     */
    public void setParams(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18536, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("pid", pid));
        // The native ad type here is "103", while HomeAdActivitiesTask sends "102" for its list
        // ads.
        nameValuePairs.add(new BasicNameValuePair("nadtype", "103"));
        nameValuePairs.add(new BasicNameValuePair("utm_source", "tweeter_home_page"));
        // The user number and device token are fetched each time the body is built, so they
        // reflect the login state at request time rather than when the task was created.
        nameValuePairs.add(new BasicNameValuePair("user_id", SuningApplication.initServices().getUserService().getCustNum()));
        nameValuePairs.add(new BasicNameValuePair("city", CommonUtil.getCurrentCityCode()));
        nameValuePairs.add(new BasicNameValuePair("clt", "ard"));
        nameValuePairs.add(new BasicNameValuePair("dev_id", SuningApplication.getEmptyToken()));
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18537, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (response == null) {
            return new BasicNetResult(false, "");
        }
        // TextUtils.equals handles a missing code, which reads as "", by failing. Success here is
        // "0", not the "1" that other tasks in this package expect.
        if (!TextUtils.equals("0", response.optString("code"))) {
            return new BasicNetResult(false, "");
        }
        JSONObject jsonObject = response.optJSONObject("data");
        // "data" may be null when it is absent; FloorBean receives it as is, with the constant 1.
        FloorBean floorBean = new FloorBean(jsonObject, 1);
        return new BasicNetResult(true, floorBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18538, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
