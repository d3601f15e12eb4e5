/*
 * Looks up a single mission by id and parses the data object in the reply into an ActiveListBean.
 * A call to setMissionId, or a direct write to the public missionId field, must happen before
 * getRequestBody builds the id parameter. getUrl appends the query path to UrlConfig.sumfsUrl.
 * onNetResponse casts the reply and passes it to parseResult, while onNetErrorResponse turns a
 * network failure into a result flagged false. getRequestBody, getUrl, parseResult and
 * onNetErrorResponse each return PatchProxy's result instead of their own when it reports
 * isSupported.
 */
package com.mivaro.mobile.snsoda.category.request;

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
import com.mivaro.mobile.snsoda.popularize.adapter.ActiveListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MissionTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is public and also has a setter; whichever write comes last is the value
     * getRequestBody sends.
     */
    public String missionId;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject)o);
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14991, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The id goes out as the only parameter, and a null missionId is passed through unchecked.
        params.add(new BasicNameValuePair("id",missionId));
        return params;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14992, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // No separator is inserted, so the URL is sumfsUrl followed directly by
        // mission/queryMission.do.
        return UrlConfig.sumfsUrl + "mission/queryMission.do";
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 14993, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        SuningNetResult result;
        // Checks run in this order: reply present, code key present, code equal to "1" after
        // optString conversion, data key present. Failing any one gives a result flagged false
        // with no payload.
        if (resultJson == null) {
            result = new BasicNetResult(false);
        } else if (resultJson.has("code")) {
            if (!TextUtils.equals("1", resultJson.optString("code"))) {
                result = new BasicNetResult(false);
            } else if (!resultJson.has("data")) {
                result = new BasicNetResult(false);
            } else {
                ActiveListBean activeListBean = null;
                JSONObject dataJsonObject = resultJson.optJSONObject("data");
                // optJSONObject yields null when data is not an object, e.g.
                // {"code":"1","data":[]}; that case is still reported as success, with a null
                // ActiveListBean.
                if (dataJsonObject == null) {
                    result = new BasicNetResult(true, activeListBean);
                } else {
                    activeListBean = ActiveListBean.fromJson(dataJsonObject);
                    result = new BasicNetResult(true, activeListBean);
                }
            }
        } else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 14994, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        return new BasicNetResult(false, "");
    }
}
