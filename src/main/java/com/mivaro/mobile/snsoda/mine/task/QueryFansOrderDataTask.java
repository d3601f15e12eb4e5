/*
 * Requests fans order data for the value given to setFans and wraps the reply's "data" array in a
 * QueryFansOrderDataBean. getUrl, getMethod and getRequestBody describe the request, and
 * onNetResponse or onNetErrorResponse turn the outcome into a BasicNetResult. setFans has to be
 * called before getRequestBody, which reads the field. A reply counts as successful only when its
 * "head" object carries successFlg "1". getUrl, getRequestBody, parseResponse and
 * onNetErrorResponse defer to a Robust patch when one is supported.
 */
package com.mivaro.mobile.snsoda.mine.task;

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
import com.mivaro.mobile.snsoda.mine.bean.QueryFansOrderDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFansOrderDataTask extends SuningJsonTask {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if setFans is never called; getRequestBody sends whatever is held here.
     */
    private String fans;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // A null reply passes the cast and is handled in parseResponse; a non-JSONObject reply
        // would throw ClassCastException.
        return parseResponse((JSONObject) json);
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20086, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "fans/queryFansOrderData.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20087, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("fans", fans));
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 20088,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonHead = json.optJSONObject("head");
        // A reply without a "head" object fails with no message before any data is read.
        if (jsonHead == null) {
            return new BasicNetResult(false);
        }
        String successFlg = jsonHead.optString("successFlg");
        // Only the string "1" passes, and a missing flag reads as empty;
        // {"head":{"successFlg":"0","errorMsg":"x"}} yields failure carrying "x".
        if (!"1".equals(successFlg)) {
            String errorMsg = jsonHead.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // optJSONArray gives null when "data" is missing or not an array. That null is still
        // handed to the bean, so a success result does not guarantee any order rows.
        JSONArray fansOrderDataList = json.optJSONArray("data");
        QueryFansOrderDataBean queryFansOrderDataBean = new QueryFansOrderDataBean(fansOrderDataList);
        return new BasicNetResult(true, queryFansOrderDataBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20089,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors become failure with an empty message, dropping the error's own details.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
