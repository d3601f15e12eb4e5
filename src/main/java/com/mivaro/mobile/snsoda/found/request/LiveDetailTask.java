/*
 * Requests the detail of a live video by recordId and turns the JSON reply into a BasicNetResult.
 * setRecordId must be called before the body is built, since getRequestBody sends the stored id as
 * its only parameter. A reply counts as success only when head.successFlg is the string "1"; data
 * is then parsed into a LiveDetailBean if present.
 */
package com.mivaro.mobile.snsoda.found.request;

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
import com.mivaro.mobile.snsoda.found.bean.LiveDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveDetailTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent unchanged as the recordId parameter; it stays null if setRecordId was never called.
     */
    private String recordId;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The response object is cast to JSONObject; a null reply passes the cast and becomes a
        // failed result in parseResponse.
        return parseResponse((JSONObject) o);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16497, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "liveVideo/queryLiveVideoDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16498, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("recordId", recordId));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16499,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // optString yields "" for a missing flag, so a reply without successFlg fails like any
        // other value that is not "1".
        boolean success = TextUtils.equals("1", head.optString("successFlg"));
        if (!success) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        // A successful reply without a data object still succeeds, with a null payload:
        // {"head":{"successFlg":"1"}} gives BasicNetResult(true, null).
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        LiveDetailBean result = LiveDetailBean.parse(data);
        return new BasicNetResult(true, result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 16500,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors collapse into a failed result with no payload or message.
        return new BasicNetResult(false);
    }
}
