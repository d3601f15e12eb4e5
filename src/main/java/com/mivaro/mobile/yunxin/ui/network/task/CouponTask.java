/*
 * Sends a request to a URL supplied by the caller, with parameters taken from a string map, and
 * turns the JSON reply into a result object. The caller builds the task with a URL and may call
 * setParams before the request runs. The base task then calls getUrl, getRequestBody and one of
 * the two response callbacks. The guarded bodies first pass the call to PatchProxy, and a
 * supported patch result replaces the code below it.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CouponTask extends SuningJsonTask {
    private static final String TAG = "CouponTask";
    /**
     * Static, so every instance shares it. PatchProxy consults it in each guarded method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mUrl;
    private Map<String,String> mParms;
    private Context context;

    public CouponTask(Context context,String mUrl) {
        this.context = context;
        this.mUrl = mUrl;
    }
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Keeps the map reference as passed, so edits made to that map before the body is built still
     * appear in the request.
     */
    public void setParams(Map<String,String> mParms) {
        this.mParms = mParms;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31545, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        // A null or empty map gives an empty list. Otherwise there is one pair per key, in the
        // map's own key iteration order.
        List<NameValuePair> paramList = new ArrayList<>();
        if (mParms != null && mParms.size()>0){
            for (String key: mParms.keySet()){
                paramList.add(new BasicNameValuePair(key,mParms.get(key)));
            }
        }

        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31546, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.i(TAG, "_fun#onNetResponse");
        if (response == null) {
            return null;
        }

        try {
            // Success is read from the nested data object. A data code of "1" wraps data in a
            // successful result, and any other code wraps the top-level meta object in a failed
            // one.
            JSONObject json = response.optJSONObject("data");
            if ("1".equals(json.optString("code"))) {
                return new CommonNetResult(true, json);
            } else {
                JSONObject oJsonM = response.optJSONObject("meta");
                return new CommonNetResult(false, oJsonM);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#new JSONObject e = " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31547, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Transport errors give no result object, so the caller gets null, the same as for a null
        // response.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
