/*
 * Requests the exclusive-coupon commodities and pictures for a grade in the current city and wraps
 * the reply in a HomeGradeCouponBean. setParams supplies the grade and square picture size that
 * getRequestBody reads. setLoginRequest sets a flag that is never sent; parseResponse copies it
 * onto the bean, so it must be set before the reply arrives. parseResponse makes no status check
 * of its own.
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
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeGradeCouponTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
    private String grade;
    private int picSize;
    /**
     * Starts false and only setLoginRequest changes it; it is read when a reply is parsed, not
     * when the request is built.
     */
    private boolean loginRequest = false;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Leaves loginRequest untouched, so a reused task keeps its earlier flag.
     */
    public void setParams(String grade, int picSize) {
        this.grade = grade;
        this.picSize = picSize;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18586, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18587, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        // The city code is read from CommonUtil when the body is built, not stored on the task, so
        // it is the city current at that moment.
        arrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        arrayList.add(new BasicNameValuePair("picWidth", this.picSize + ""));
        // picSize fills both width and height; with the default 0, both are sent as "0".
        arrayList.add(new BasicNameValuePair("picHeight", this.picSize + ""));
        arrayList.add(new BasicNameValuePair("grade", this.grade));
        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18588, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxy.isSupported) {
            return (SuningNetResult) proxy.result;
        }
        // The bean reads the commodity list under "cmmdty" and the pictures under "cmmdtyPic"; the
        // reply is passed whole, even when null, and the result is always marked successful.
        HomeGradeCouponBean bean = new HomeGradeCouponBean(json, "cmmdty", "cmmdtyPic");
        // Attaches the flag to the bean, so it travels with the result to whoever handles it.
        bean.setLoginRequest(this.loginRequest);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18589, new Class[]{SuningNetError.class}, SuningNetResult.class);
        // Failures carry an empty message and no bean, so the loginRequest flag does not reach the
        // handler on this path.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(false, "");
    }

    public void setLoginRequest(boolean loginRequest) {
        this.loginRequest = loginRequest;
    }
}
