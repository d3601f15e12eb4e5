/*
 * Requests one page of entries from the order-picture endpoint and turns the JSON reply into order
 * entities. Setters fill in the status, page index, picture sizes and an optional code before the
 * base task calls getUrl and getRequestBody. onNetResponse casts the reply to JSONObject and
 * passes it to parseResponse, and failures go to onNetErrorResponse. The request body is signed
 * after all of its fields are added. getUrl, getRequestBody, parseResponse and onNetErrorResponse
 * each defer to a Robust patch when one is active.
 */
package com.mivaro.mobile.snsoda.report.task;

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
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.mivaro.mobile.snsoda.utils.SignParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderPicTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String orderStatus;
    private int currIndex;
    private String sourceType;
    private String picWidth;
    private String picHeight;
    /**
     * Not sent to the server. It is handed to OrderEntity.parseOrderEntitys when the reply is
     * converted.
     */
    private String picPrefix;
    /**
     * Optional. It is sent as "internalC" only when it is non-empty.
     */
    private String internalCode;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return this.parseResponse((JSONObject)result);
    }

    /**
     * Call this before the task runs. picWidth and picHeight are read while the body is built, and
     * picPrefix is read while the reply is parsed.
     */
    public void setPicParams(String sourceType, String picWidth, String picHeight, String picPrefix) {
        this.sourceType = sourceType;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.picPrefix = picPrefix;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public OrderPicTask setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Returns this so the setters can be chained, for example setOrderStatus(s).setCurrIndex(1).
     */
    public OrderPicTask setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
        return this;
    }

    public OrderPicTask setInternalCode(String internalCode) {
        this.internalCode = internalCode;
        return this;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22787, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("orderStatus", getOrderStatus()));
        nameValuePairs.add(new BasicNameValuePair("isToday", "1"));
        nameValuePairs.add(new BasicNameValuePair("currIndex", "" + getCurrIndex()));
        nameValuePairs.add(new BasicNameValuePair("size", "20"));
        nameValuePairs.add(new BasicNameValuePair("picWidth", picWidth));
        nameValuePairs.add(new BasicNameValuePair("picHeight", picHeight));
        nameValuePairs.add(new BasicNameValuePair("isYZM", "1"));
        // TextUtils.isEmpty treats null and "" the same way, so an unset code leaves the parameter
        // out of the request entirely.
        if (!TextUtils.isEmpty(internalCode)) {
            nameValuePairs.add(new BasicNameValuePair("internalC", internalCode));
        }
        // Signing happens after every field has been added. SignParamUtil receives both the task
        // and the finished list.
        SignParamUtil.addSignature(this, nameValuePairs);
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22788, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Uses the UrlConfig.sucsUrl host, not the supis host that OrderListTask uses.
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/orderCmmdtyPic.json";
    }

    /**
     * Unless patched, this always reports success. It parses with the same keys as OrderListTask,
     * so both tasks produce the same kind of entity list.
     */
    public SuningNetResult parseResponse(JSONObject t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 22789, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(true, OrderEntity.parseOrderEntitys(t, "orders", "orderCmmdtyPic", picPrefix));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure becomes an unsuccessful result whose data is an empty string.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 22790, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
