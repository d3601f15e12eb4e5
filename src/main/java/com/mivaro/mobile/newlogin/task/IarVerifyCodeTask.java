/*
 * Requests a verify-code ticket from the iarVerifyCodeTicket endpoint and reduces the JSON reply
 * to a result that carries only the ticket string. The username is optional: the no-argument
 * constructor, or an empty name, sends an empty form. onNetResponse casts the reply to JSONObject
 * and passes it to parseTicket, and network errors become a failed result with no detail.
 */
package com.mivaro.mobile.newlogin.task;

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
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IarVerifyCodeTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String username;
    public IarVerifyCodeTask(String user) {
        this.username = user;
    }

    public IarVerifyCodeTask() {}

    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11042, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return SuningUrl.PASSPORT_SUNING_COM + "ids/iarVerifyCodeTicket";
    }

    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11043, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> lists = new ArrayList<NameValuePair>();
        // Only a non-empty username is added, so a null or empty name sends no field at all rather
        // than an empty value.
        if (!TextUtils.isEmpty(username)) {
            lists.add(new BasicNameValuePair("username", username));
        }
        return lists;
    }

    public SuningNetResult parseTicket(JSONObject obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11044,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Success needs result to read "true" and a non-empty ticket. optString turns a JSON
        // boolean true into "true", so {"result":true,"ticket":"t1"} and
        // {"result":"true","ticket":"t1"} both succeed with "t1". {"result":"true","ticket":""}
        // fails, and so does a null object.
        if (obj != null && "true".equals(obj.optString("result"))) {

            String ticket = obj.optString("ticket");
            if (!TextUtils.isEmpty(ticket)) {
                return new BasicNetResult(true, ticket);
            }
        }
        return new BasicNetResult(false);
    }

    public SuningNetResult onNetResponse( Object res) {
        return parseTicket((JSONObject) res);
    }
    public SuningNetResult onNetErrorResponse( SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11045,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // No error detail is kept; callers see only a failure.
        return new BasicNetResult(false);
    }
    public int getMethod() {
        return 1;
    }
}
