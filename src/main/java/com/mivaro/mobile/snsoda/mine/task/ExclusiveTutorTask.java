/*
 * Fetches the member's exclusive tutor from the supis root host and turns the reply into a
 * WeChatInfo. The request carries no parameters. getUrl, parseResponse and onNetErrorResponse each
 * defer to the Robust proxy first. parseResponse checks the reply in three steps (non-null, code
 * equal to "1", data object present) and reports success only when all three pass.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.withdraw.model.WeChatInfo;

import java.util.List;

import org.json.JSONObject;

public class ExclusiveTutorTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SuningNetResult onNetResponse(Object rspJson) {
        return parseResponse((JSONObject) rspJson);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20122, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This path starts with a slash and is joined to supisRootUrl exactly as given.
        return UrlConfig.supisRootUrl + "/supis-web/tutorRelation/private/queryExclusiveTutor.do";
    }

    public SuningNetResult parseResponse(JSONObject rspJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspJson}, this, changeQuickRedirect, false, 20123, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (rspJson == null) {
            // A null reply fails with no message, while the later checks pass an empty string.
            return new BasicNetResult(false);
        }

        // optString gives "" when code is missing, and a numeric 1 becomes "1"; so {"code":1}
        // passes, while {"code":"0"} or {} fail here.
        String code = rspJson.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false, "");
        }

        // optJSONObject returns null when data is absent or is not an object, such as a string or
        // array value.
        JSONObject dataObj = rspJson.optJSONObject("data");
        if (dataObj == null) {
            return new BasicNetResult(false, "");
        }
        WeChatInfo weChatInfo = new WeChatInfo(dataObj);
        return new BasicNetResult(true, weChatInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20124, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Only the error's message text is forwarded to the caller.
        return new BasicNetResult(false, error.getMessage());
    }
}
