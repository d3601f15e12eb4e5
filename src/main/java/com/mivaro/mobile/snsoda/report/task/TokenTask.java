/*
 * Obtains a token for a customer number. getRequestBody sends custNum, and parseToken checks the
 * reply's head for a success flag before reading data.token. setCustNum must be called before the
 * request is built, otherwise the pair carries a null value. Every failure, including a network
 * error, produces an unsuccessful BasicNetResult. When the head reports failure, the server's
 * errorMsg is attached.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TokenTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return this.parseToken((JSONObject)result);
    }

    private String custNum;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }


    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22783, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sumfsUrl + "/token/getToken.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22784, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("custNum", custNum));
        return nameValuePairs;
    }

    /**
     * The checks run in order: null reply, missing head, successFlg other than "1", then missing
     * data. The token is returned only after all of them pass. For example,
     * {head:{successFlg:"0",errorMsg:"x"}} gives a failure carrying "x".
     */
    public SuningNetResult parseToken(JSONObject t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 22785, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        if (t == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = t.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // The comparison is on the string "1", so a flag sent as the number 1 also passes, because
        // optString converts it to "1".
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject data = t.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }

        // optString gives an empty string when the token key is absent, so a successful result can
        // carry an empty token.
        String datatoken = data.optString("token");
        return new BasicNetResult(true, datatoken);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 22786, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Unlike head failures, network errors carry an empty string instead of a server message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
