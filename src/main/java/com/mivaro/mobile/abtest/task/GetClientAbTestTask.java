/*
 * Builds the request that fetches client AB-test settings from a fixed path under
 * AbTestRecorder.SSBS_URL, sending app, channel, city, customer and device identifiers as
 * name/value pairs. It then turns the JSON reply into a BasicNetResult. setParams must run before
 * the base task asks for the body, because getRequestBody reads the fields it sets; any field left
 * unset is passed as null. Replies go through onNetResponse to parseResponse, and network errors
 * become a failed result with null data. Each patchable method first asks PatchProxy whether a hot
 * patch supplies its result.
 */
package com.mivaro.mobile.abtest.task;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.abtest.config.AbTestRecorder;
import com.mivaro.mobile.abtest.ABTestManager;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取客户端AB测试配置
 */
public class GetClientAbTestTask extends SuningJsonTask {
    /**
     * Robust hook shared by all instances; when a patch is installed here, PatchProxy.proxy can
     * report isSupported and hand back the patched result, which the method returns instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appVersion;
    private String appId;
    private String channelId;
    private String cityCode;
    private String custNo;

    /**
     * Only stores the values; nothing is sent until the base task reads getUrl and getRequestBody.
     */
    public void setParams(String appId, String appVersion, String channelId, String cityCode, String custNo) {

        this.appId = appId;
        this.appVersion = appVersion;
        this.channelId = channelId;
        this.cityCode = cityCode;
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        // A patched result replaces the URL built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2525, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return AbTestRecorder.SSBS_URL + "ssbs-web/ab/getClientAbTest.do";

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2526, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The device id is read from the ABTestManager singleton each time the body is built, so
        // it reflects the manager's current value rather than one captured in setParams.
        String imei = ABTestManager.getInstance().getImei();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("pType", "1"));
        params.add(new BasicNameValuePair("terminalType", "11"));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("sysType", "0"));
        // The Android release string of the running device, read at request time.
        params.add(new BasicNameValuePair("sysVersion", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("channelId", channelId));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("deviceId", imei));
        params.add(new BasicNameValuePair("custNo", custNo));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2527,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Success needs the code string to equal "1" exactly; optString yields "" for a missing
        // code, so such replies fail.
        if ("1".equals(json.optString("code"))) {
            JSONObject dataObj = json.optJSONObject("data");
            // A "data" value that is not a JSON object makes optJSONObject return null, so
            // {"code":"1","data":"x"} fails while {"code":"1","data":{}} succeeds with an empty
            // object.
            if (dataObj != null) {

                return new BasicNetResult(true, dataObj);
            }
        }

        return new BasicNetResult(false, null);
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The cast assumes the base task delivers a JSONObject; any other type throws
        // ClassCastException here. This method has no patch hook of its own, but parseResponse
        // does.
        JSONObject jsonObject = (JSONObject) json;
        return parseResponse(jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2528,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // A transport error gives the same failed result with null data as an unsuccessful reply.
        return new BasicNetResult(false, null);
    }
}
