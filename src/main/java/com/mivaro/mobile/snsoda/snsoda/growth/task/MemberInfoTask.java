/*
 * Fetches member information and maps the data object of the reply onto SodaUserInfo with Gson,
 * returning it inside a BasicNetResult. The request carries an empty parameter list. The patched
 * methods first let an installed hot patch supply the result.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.task;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取会员信息
 *
 */
public class MemberInfoTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The cast requires a JSONObject reply or null; a null reply becomes a failed result in
        // parseResponse.
        return parseResponse((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23700, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // 会员信息查询接口
        return UrlConfig.supisUrl + "/memberInfoQuery/private/getSodaMemberInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23701, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Returns an empty, non-null list, because no parameters are added.
        List<NameValuePair> map = new ArrayList<>();
        return map;
    }


    public SuningNetResult parseResponse(JSONObject jsobject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsobject}, this, changeQuickRedirect, false, 23702, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // A null reply or a code other than "1" fails; optString gives "" for a missing code, so
        // that case fails too.
        if (jsobject == null) {
            return new BasicNetResult(false);
        }
        String code = jsobject.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false, null);
        }

        JSONObject dataObject = jsobject.optJSONObject("data");
        // Success without a data object carries a null payload instead of an empty SodaUserInfo.
        if (dataObject == null) {
            return new BasicNetResult(true, null);
        }
        // The data object is turned back into text, and Gson fills the SodaUserInfo fields whose
        // names match its keys. Keys with no matching field are ignored, and absent keys leave
        // fields at their defaults. A type mismatch, such as text in a numeric field, makes
        // fromJson throw JsonSyntaxException, which is not caught here.
        SodaUserInfo userInfo = new Gson().fromJson(dataObject.toString(), SodaUserInfo.class);
        return new BasicNetResult(true, userInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23703, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // The failed result carries the network error's message.
        return new BasicNetResult(false, error.getMessage());
    }
}
