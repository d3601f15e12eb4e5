/*
 * Requests recommended home page commodities with pictures, page by page, and wraps the reply in a
 * HomeProductBean. setParams stores the page number, picture size and a flag value, and
 * getRequestBody reads them. The flag is sent only for pages after the first. The plan code comes
 * from the precise_push preference and ABTestUtil, so the body depends on stored settings at build
 * time. parseResponse reports success for every unpatched reply, and transport failures are logged
 * through ErrorReporter.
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
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeRecommendProductTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts as "" rather than null, so a flag value always exists even before setParams runs.
     */
    private String flagValue = "";
    private int pageIndex;
    private int pageSize;
    private int picSize;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Must run before the body is built; otherwise page 0, picture size 0 and the empty flag are
     * sent.
     */
    public void setParams(int pageIndex, int pageSize, int picSize, String flagValue) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picSize = picSize;
        this.flagValue = flagValue;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18582, new Class[0], String.class);
        // Same endpoint as HomeChosenProductTask; the version, flag, planCode and shVersion
        // parameters and the bean key in parseResponse are what set this request apart.
        return proxy.isSupported ? (String) proxy.result : UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18583, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        arrayList.add(new BasicNameValuePair("pageIndex", this.pageIndex + ""));
        arrayList.add(new BasicNameValuePair("picWidth", this.picSize + ""));
        arrayList.add(new BasicNameValuePair("picHeight", this.picSize + ""));
        arrayList.add(new BasicNameValuePair("version", "3"));
        // Page 0 always sends an empty flag, whatever setParams stored: pageIndex 0 sends flag "",
        // while pageIndex 2 with flagValue "abc" sends "abc".
        String str = this.pageIndex == 0 ? "" : this.flagValue;
        arrayList.add(new BasicNameValuePair("flag", str));
        // Only a stored precise_push value of exactly "1" asks ABTestUtil for the plan; any other
        // value, or none, falls back to the literal "xiaobianA", since TextUtils.equals treats
        // null and "1" as different.
        String planCode = TextUtils.equals(PreferenceUtils.getString("precise_push"), "1")
                ? ABTestUtil.getInstance().getXiaobianPlan() : "xiaobianA";
        arrayList.add(new BasicNameValuePair("planCode", planCode));
        // shVersion, filter and picLocation are fixed literals; filter and picLocation match what
        // HomeChosenProductTask sends.
        arrayList.add(new BasicNameValuePair("shVersion", "1"));
        arrayList.add(new BasicNameValuePair("filter", "0"));
        arrayList.add(new BasicNameValuePair("picLocation", "1"));
        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18584, new Class[]{JSONObject.class}, SuningNetResult.class);
        // Reads the list under "homepageRecommendCommodity" with the same picture key as the
        // chosen-product task, plus the extra arguments 0 and 1; with no status check here, a null
        // or error reply still becomes a success result.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(true, new HomeProductBean(json, "homepageRecommendCommodity", "homepageChosenCmmdtyPic", 0, 1));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18585, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxy.isSupported) {
            return (SuningNetResult) proxy.result;
        }
        // Reports with the same URL, error code and message as HomeChosenProductTask, so failures
        // from the two tasks cannot be told apart by those fields.
        ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1203-2001", "调用首页精选商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }
}
