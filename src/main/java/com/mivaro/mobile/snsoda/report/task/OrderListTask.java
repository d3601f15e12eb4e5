/*
 * Requests one page of orders and turns the JSON reply into order entities. Callers set it up
 * through the chainable setters and setPicParams before it runs. The base task then reads getUrl
 * and getRequestBody and hands the reply to onNetResponse, which casts it to JSONObject and
 * delegates to parseResponse; network failures go to onNetErrorResponse. getUrl, getRequestBody,
 * parseResponse and onNetErrorResponse each let an active Robust patch supply their result first.
 */
package com.mivaro.mobile.snsoda.report.task;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String orderStatus;
    private int index;
    private String sourceType;
    /**
     * Sent in the request body under the name "width".
     */
    private String picWidth;
    private String picHeight;
    /**
     * Not sent to the server. It is passed to OrderEntity.parseOrderEntitys when the reply is
     * converted.
     */
    private String picPrefix;
    private String internalCode;

    /**
     * Assumes the reply is a JSONObject. Any other type makes this cast throw ClassCastException.
     */
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return this.parseResponse((JSONObject)result);
    }

    /**
     * Call this before the request is built and parsed, because picWidth, picHeight and picPrefix
     * are read at those points. Any value left unset stays null.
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

    public OrderListTask setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this so calls can be chained, for example new
     * OrderListTask().setOrderStatus(s).setIndex(2).
     */
    public OrderListTask setIndex(int currIndex) {
        this.index = currIndex;
        return this;
    }


    public OrderListTask setInternalCode(String internalCode) {
        this.internalCode = internalCode;
        return this;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22768, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("orderStatus", getOrderStatus()));
        nameValuePairs.add(new BasicNameValuePair("index", "" + getIndex()));
        nameValuePairs.add(new BasicNameValuePair("size", "20"));
        nameValuePairs.add(new BasicNameValuePair("width", picWidth));
        nameValuePairs.add(new BasicNameValuePair("picHeight", picHeight));
        nameValuePairs.add(new BasicNameValuePair("height", "2"));
        nameValuePairs.add(new BasicNameValuePair("isToday", "0"));
        nameValuePairs.add(new BasicNameValuePair("version", "1"));

        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22769, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The path is appended to UrlConfig.supisUrl and begins with its own slash.
        return UrlConfig.supisUrl + "/sodaReport/private/querySodaOrderList.do";
    }

    /**
     * Unless patched, this always marks the result as successful. The entities come from
     * OrderEntity.parseOrderEntitys, which receives the "orders" key, the "orderCmmdtyPic" key and
     * picPrefix.
     */
    public SuningNetResult parseResponse(JSONObject t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 22770, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(true, OrderEntity.parseOrderEntitys(t, "orders", "orderCmmdtyPic", picPrefix));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 22771, new Class[]{SuningNetError.class}, SuningNetResult.class);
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
