/*
 * Requests the current member's info as a JSON task and turns the reply into a result carrying a
 * MemberInfo. The request has an empty parameter list, and the URL is the SODA_SUPIS_COM base plus
 * a fixed path. onNetResponse casts the reply to JSONObject and passes it to parseResponse, while
 * onNetErrorResponse covers failed requests. Most methods start with a PatchProxy check that can
 * return a patched result instead.
 */
package com.mivaro.mobile.invite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 6312, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A network error always yields a failed result with no data.
        SuningNetResult result = new BasicNetResult(false);
        return result;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6310, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6313, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return SuningUrl.SODA_SUPIS_COM + "supis-web/memberInfoQuery/private/getSodaMemberInfo.do";
    }


    @Override
    public int getMethod() {
        return 1;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6311, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Starts as a successful result with null data, which is what the caller gets for any code
        // other than "1".
        BasicNetResult basicNetResult = new BasicNetResult(true, null);
        // optString renders a numeric code as text, so both {"code":"1"} and {"code":1} take the
        // branch below.
        String code = json.optString("code");
        if ("1".equals(code)) {
            JSONObject dataJson = null;
            try {
                dataJson = json.getJSONObject("data");
                MemberInfo memberInfo = new MemberInfo(dataJson);
                basicNetResult = new BasicNetResult(true, memberInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return basicNetResult;
    }

}
