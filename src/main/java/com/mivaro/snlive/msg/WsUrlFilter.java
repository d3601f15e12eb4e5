/*
 * Decides which config poll responses are usable. Only a successful response whose JSON body holds
 * a 'data' object with a non-empty 'wsUrl' string passes. WsConnectManager.init hands this filter
 * to the poll request as its response filter.
 */
package com.mivaro.snlive.msg;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.msg.net.HttpResponse2;
import com.mivaro.snlive.msg.net.PollRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WsUrlFilter implements PollRequest.ResponseFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean accept(HttpResponse2 response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 40513, new Class[]{HttpResponse2.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!response.isSuccess()) {
            return false;
        }
        String body = response.getBody();
        try {
            // Malformed JSON is caught below and treated as a rejection.
            JSONObject result = new JSONObject(body);
            if (result.has("data")) {
                JSONObject obj = result.optJSONObject("data");
                if (obj == null) {
                    return false;
                }
                // optString yields an empty string when the key is missing, so {'data':{}} and
                // {'data':{'wsUrl':''}} both fall through to false, while {'data':{'wsUrl':'x'}}
                // passes.
                String ret = obj.optString("wsUrl");
                if (!TextUtils.isEmpty(ret)) {
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }
}
