/*
 * Registers a device token and hardware details with the sumfs host through BaseJsonTask. Callers
 * fill brands, model and token, and optionally status, through the setters. getRequestBody then
 * sends those values with type "2" and passes the list to SignParamUtil.addSignature. On the reply
 * side, parseData returns the JSON unchanged and isDataOptional returns true.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.utils.SignParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveDeviceTokenTask extends BaseJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String account;
    private String brands;
    private String model;
    private String token;
    /**
     * type is never changed by this class; status starts at "1" and only setStatus replaces it.
     */
    private String type = "2";
    private String status = "1";

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20108, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Unset fields are added with null values rather than being left out.
        nameValuePairs.add(new BasicNameValuePair("brands", brands));
        nameValuePairs.add(new BasicNameValuePair("model", model));
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("status", status));
        // addSignature receives the list only after all five fields are in it.
        SignParamUtil.addSignature(this, nameValuePairs);
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20109, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "device/saveToken";
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Object parseData(JSONObject responseJson) {
        // No mapping is done: the raw response object is the parsed result.
        return responseJson;
    }


    @Override
    public int getMethod() {
        // Returns 1, unlike the query tasks in this package, which return 0.
        return 1;
    }

    @Override
    public boolean isDataOptional() {
        return true;
    }
}
