/*
 * Requests a page of ad activities for an ad id and wraps the reply in a HomeAdActivitiesBean.
 * getRequestBody always sends adId, pageIndex and size. On the first page, and only when the
 * remote switch activitiesListAdId has a non-empty value, it also appends native-ad fields: pid,
 * type 102, source, user number, city, client and device token. parseResponse makes no checks, so
 * every reply that reaches it is reported as success.
 */
package com.mivaro.mobile.snsoda.home.task;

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
import com.mivaro.mobile.snsoda.home.bean.HomeAdActivitiesBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeAdActivitiesTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adId;
    /**
     * Both are long and are sent as decimal text through concatenation, so 0L goes out as "0".
     */
    private long pageIndex;
    private long pageSize;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18531, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/activity/activityList.json";
    }

    /**
     * Must run before the task executes; until then adId is null and both paging values are 0.
     */
    public void setParams(String adId, long pageIndex, long pageSize) {
        this.adId = adId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18532, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("adId", adId));
        nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        nameValuePairs.add(new BasicNameValuePair("size", pageSize + ""));
        // The switch is read each time the body is built, with "" as its default, so an absent
        // switch turns the ad fields off.
        String pid = SwitchManager.getInstance(SuningApplication.initServices().getApplicationContext()).getSwitchValue("activitiesListAdId", "");
        // With pageIndex 0 and a non-empty switch value the body holds 10 pairs; with pageIndex 1,
        // or an empty switch, it holds only the first 3.
        if (pageIndex == 0 && !TextUtils.isEmpty(pid)) {
            nameValuePairs.add(new BasicNameValuePair("pid", pid));
            nameValuePairs.add(new BasicNameValuePair("nadtype", "102"));
            nameValuePairs.add(new BasicNameValuePair("utm_source", "tweeter_home_page"));
            nameValuePairs.add(new BasicNameValuePair("user_id", SuningApplication.initServices().getUserService().getCustNum()));
            nameValuePairs.add(new BasicNameValuePair("city", CommonUtil.getCurrentCityCode()));
            nameValuePairs.add(new BasicNameValuePair("clt", "ard"));
            nameValuePairs.add(new BasicNameValuePair("dev_id", SuningApplication.getEmptyToken()));
        }
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18533, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Unlike the other tasks here, a null reply is not rejected; it goes to the bean as is and
        // is still reported as success.
        HomeAdActivitiesBean activitiesBean = new HomeAdActivitiesBean(response);
        return new BasicNetResult(true, activitiesBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18534, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
