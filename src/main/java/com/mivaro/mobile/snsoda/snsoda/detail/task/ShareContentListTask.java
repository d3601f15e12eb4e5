/*
 * Requests share content for one share type and a set of content IDs from the share endpoint under
 * UrlConfig.supisUrl, and wraps the reply's data array in a ShareCntlistBean. setParams fills the
 * two fields that getRequestBody sends, so it has to be called before the request body is built.
 * onNetResponse casts the reply to JSONObject and hands it to parseResponse. onNetErrorResponse
 * turns a network error into a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.task;

import android.text.TextUtils;
import android.util.Log;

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
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareContentListTask extends SuningJsonTask {
    /**
     * Redirect handle that PatchProxy checks at the top of each method below. When the proxy
     * result is marked supported, its value is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String shareType;
    private String contentIds ;


    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     * Note the argument order: shareType comes first and contentIds second. If this is never
     * called, both pairs in getRequestBody carry null values.
     */
    public void setParams(String shareType, String contentIds){
        this.contentIds = contentIds;
        this.shareType = shareType;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23511,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return new StringBuilder(UrlConfig.supisUrl)
                .append("/material/share.do")
                .toString();

    }



    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23512,
                new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("type", shareType));
        params.add(new BasicNameValuePair("contentIds", contentIds));

        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23513,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }

        Log.e(this.getClass().getSimpleName(),"aaa");

        if (response == null) {
            return new BasicNetResult(false);
        }

        Log.e(this.getClass().getSimpleName(),response.toString());
        // isNull is true both for a missing key and for a JSON null, so either falls through to
        // the failure result. optString turns a numeric code into text, so {"code":1} and
        // {"code":"1"} both count as success, while {"code":"0"} yields BasicNetResult(false, "").
        if (!response.isNull("code")) {
            if(TextUtils.equals(response.optString("code"), "1")){
                // optJSONArray returns null when data is absent or is not an array. That null is
                // passed on to ShareCntlistBean as it is.
                JSONArray data = response.optJSONArray("data");

                ShareCntlistBean  list = new ShareCntlistBean(data);

                return new BasicNetResult(true, list);
            }
        }

        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23514,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
