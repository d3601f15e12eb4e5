/*
 * Loads one page of a store's commodities with their pictures from
 * /api/tuike/cmmdty/myStoreCmmdtyPic.json under UrlConfig.sucsUrl and parses the reply into a
 * MicroshopStoreBean. setParams fills the paging, city and picture-size values, and getRequestBody
 * turns them into form fields. parseResponse hands the whole reply to the bean, built with its
 * flag set to true. When the request fails, onNetErrorResponse reports the failure through
 * ErrorReporter before returning a failed result. getUrl, getRequestBody, parseResponse and
 * onNetErrorResponse each ask PatchProxy first.
 */
package com.mivaro.mobile.snsoda.microshop.task;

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
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopStoreBean;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺商品与图片合并接口
 */
public class StoreCmmdtyPicTask extends SuningJsonTask {

    public static ChangeQuickRedirect patchRedirect;

    private String storeCode;
    /**
     * pageSize and currentPage are ints that stay 0 until setParams runs, so a task sent without
     * it asks for page 0 with size 0.
     */
    private int pageSize;
    private int currentPage;
    private String cityCode;
    private String picHeight;
    private String picWidth;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }


    /**
     * Must run before the task executes. The argument order is page, size, store, city, width,
     * height, while StoreCombinationTask.setParams takes height before width, so the two calls are
     * easy to mix up.
     */
    public void setParams(int currentPage, int pageSize, String storeCode, String cityCode, String picWidth, String picHeight) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.storeCode = storeCode;
        this.cityCode = cityCode;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19657, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.sucsUrl + "/api/tuike/cmmdty/myStoreCmmdtyPic.json";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19658, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("cityCode", cityCode));
            // Concatenating with "" turns the int into decimal text; for example, currentPage 2
            // becomes "2".
            nameValuePairList.add(new BasicNameValuePair("currentPage", currentPage + ""));
            nameValuePairList.add(new BasicNameValuePair("pageSize", pageSize + ""));
            nameValuePairList.add(new BasicNameValuePair("picWidth", picWidth));
            nameValuePairList.add(new BasicNameValuePair("picHeight", picHeight));
            return nameValuePairList;
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Judging the reply is left to MicroshopStoreBean: the task does no head check of its own and
     * marks the result successful once the bean is built. The true flag is what separates this
     * parsing from StoreCombinationTask, which passes false.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19659, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            MicroshopStoreBean microshopStoreBean = new MicroshopStoreBean(json, true);
            return new BasicNetResult(true, microshopStoreBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // If no patch handles the error, the failure is first reported to ErrorReporter with this
        // endpoint's address, an error code and a description.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19660, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            //报错上传
            ErrorReporter.report(MainActivity.class,UrlConfig.sucsUrl + "/api/tuike/cmmdty/myStoreCmmdtyPic.json", "tkapp-1205-2001", "调用店铺商品与图片合并接口失败");
            // After the report, the caller still gets a failed result with an empty message,
            // whatever the original error was.
            return new BasicNetResult(false, "");
        }
    }
}
