/*
 * Loads a store's home page data from /api/tuike/mystore/combination.json under UrlConfig.sucsUrl
 * and parses the whole reply into a MicroshopStoreBean built with its flag set to false. setParams
 * stores the city and picture-size values that getRequestBody sends, together with the fixed
 * picLocation=1. A transport error is logged through ErrorReporter before a failed result is
 * returned. getUrl, getRequestBody, parseResponse and onNetErrorResponse each try PatchProxy
 * first.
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
 * 店铺首页融合接口
 */
public class StoreCombinationTask extends SuningJsonTask {

    /**
     * Static, so it is shared by every instance and checked by each guarded method.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String storeId;
    private String cityCode;
    private String picHeight;
    private String picWidth;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }


    /**
     * Takes picHeight before picWidth. All four values are stored as given strings, so the caller
     * is responsible for formatting the sizes.
     */
    public void setParams(String storeId, String cityCode, String picHeight, String picWidth) {
        this.storeId = storeId;
        this.cityCode = cityCode;
        this.picHeight = picHeight;
        this.picWidth = picWidth;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19653, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19654, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("cityCode", cityCode));
            nameValuePairList.add(new BasicNameValuePair("picHeight", picHeight));
            nameValuePairList.add(new BasicNameValuePair("picWidth", picWidth));
            // picLocation is a literal, so every request sends "1" after cityCode, picHeight and
            // picWidth.
            nameValuePairList.add(new BasicNameValuePair("picLocation", "1"));
            return nameValuePairList;
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * As in StoreCmmdtyPicTask, the task itself never inspects head and marks the result
     * successful once the bean exists. The false flag given to MicroshopStoreBean is the only
     * difference in parsing between the two tasks.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19655, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            MicroshopStoreBean microshopStoreBean = new MicroshopStoreBean(json, false);
            return new BasicNetResult(true, microshopStoreBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // If no patch handles the error, the failure is reported to ErrorReporter with this
        // endpoint's address, its own error code and a description.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19656, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            //报错上传
            ErrorReporter.report(MainActivity.class,UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json", "tkapp-0401-2001", "调用店铺首页合并接口失败");
            // The caller receives a failed result with an empty message, so the reported details
            // do not reach it.
            return new BasicNetResult(false, "");
        }
    }
}
