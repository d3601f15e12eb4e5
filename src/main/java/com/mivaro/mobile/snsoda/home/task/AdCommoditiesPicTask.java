/*
 * Fetches one page of commodity pictures for an ad. setParams stores the ad id, flag id, paging
 * and picture size. getRequestBody turns these, plus the current city code, into query pairs for
 * the sucs endpoint that getUrl returns. onNetResponse hands the JSON reply to parseResponse,
 * which wraps it in a HomeAdCommoditiesListBean. Network errors become a failed BasicNetResult
 * with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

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
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdCommoditiesPicTask extends SuningJsonTask {
    /**
     * Static Robust hook passed to every PatchProxy.proxy call below; whenever the proxy reports
     * isSupported, the patched result is returned instead of running the method's own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adId;
    private String flagId;
    private String picHeight;
    /**
     * Both stay 0 until setParams runs; they are sent under the keys "pageIndex" and "size".
     */
    private int pageIndex, pageSize;
    private String picWidth;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast assumes the framework delivers a JSONObject; any other type throws
        // ClassCastException here, before parseResponse is reached.
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18539, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
    }

    /**
     * Must run before the task executes, because getRequestBody reads these fields; any string
     * left null is put into its pair as null.
     */
    public void setParams(String adId, String flagId, int pageIndex, int pageSize, String picWidth, String picHeight) {
        this.adId = adId;
        this.flagId = flagId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18540, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The city code is read when the body is built, not when setParams runs, so a city change
        // between the two calls is picked up.
        nameValuePairs.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        nameValuePairs.add(new BasicNameValuePair("adId", adId));
        nameValuePairs.add(new BasicNameValuePair("flagId", flagId));
        // Ints are turned into text by concatenation, so pageIndex 2 is sent as "2".
        nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        nameValuePairs.add(new BasicNameValuePair("size", pageSize + ""));
        nameValuePairs.add(new BasicNameValuePair("picWidth", picWidth));
        nameValuePairs.add(new BasicNameValuePair("picHeight", picHeight));
        // picLocation is the fixed value "1" on every request.
        nameValuePairs.add(new BasicNameValuePair("picLocation", "1"));
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18541, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (response == null) {
            return new BasicNetResult(false);
        }
        // The bean receives the whole reply together with the keys "cmmdty" and "cmmdtyPic"; no
        // status field is checked, so any non-null reply produces a successful result.
        HomeAdCommoditiesListBean adCommoditiesListBean = new HomeAdCommoditiesListBean(response, "cmmdty", "cmmdtyPic");
        return new BasicNetResult(true, adCommoditiesListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18542, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
