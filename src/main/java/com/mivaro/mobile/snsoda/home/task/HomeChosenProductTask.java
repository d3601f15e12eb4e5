/*
 * Requests the home page chosen commodities merged with their pictures for the current city and
 * wraps the reply in a HomeProductBean. getRequestBody reads the paging and picture-size fields,
 * so callers must call setParams before the request is built; unset fields stay 0. A reply goes
 * from onNetResponse to parseResponse, which does not check any response code. Transport failures
 * are logged through ErrorReporter and yield a failed result.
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
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeChosenProductTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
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
     * Stores the page number, page size and square picture edge; if this is not called before
     * getRequestBody runs, the int defaults of 0 are sent.
     */
    public void setParams(int pageIndex, int pageSize, int picSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picSize = picSize;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18578, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18579, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Values go out as strings: ints are concatenated with "", so pageIndex 2 and picSize 300
        // become "2" and "300".
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        arrayList.add(new BasicNameValuePair("pageIndex", this.pageIndex + ""));
        // The single picSize feeds both picWidth and picHeight, so pictures are always requested
        // square.
        arrayList.add(new BasicNameValuePair("picWidth", this.picSize + ""));
        arrayList.add(new BasicNameValuePair("picHeight", this.picSize + ""));
        // filter and picLocation are fixed literals, the same values HomeRecommendProductTask
        // sends.
        arrayList.add(new BasicNameValuePair("filter", "0"));
        arrayList.add(new BasicNameValuePair("picLocation", "1"));
        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18580, new Class[]{JSONObject.class}, SuningNetResult.class);
        // Every unpatched reply, null or not, becomes a success result; the bean gets the key
        // names for the commodity list and the picture list plus 0, so handling of an error or
        // null payload is left to HomeProductBean.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(true, new HomeProductBean(json, "homepageChosenCmmdty", "homepageChosenCmmdtyPic", 0));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18581, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxy.isSupported) {
            return (SuningNetResult) proxy.result;
        }
        // Logs the failed endpoint with a fixed error code and message against MainActivity, then
        // returns a failed result with an empty message; the URL string here is built separately
        // from getUrl, so a change to one must be made to the other.
        ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1203-2001", "调用首页精选商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }
}
