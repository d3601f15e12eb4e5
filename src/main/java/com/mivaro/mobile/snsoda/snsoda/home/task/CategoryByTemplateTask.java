/*
 * Queries the categories that belong to one template. The id given to the constructor is sent as
 * the single templateId parameter to template/gateway/queryCategroy.do. The JSON reply goes from
 * onNetResponse into parseCategories. When the code is "1", parseCategories builds a
 * NotificationList from the data array and returns it in a successful BasicNetResult, or returns a
 * null payload when that array is missing or empty. A null reply, another code or a network error
 * yields failure. Patch-guarded methods defer to a patch installed in the static patchRedirect
 * before running their own body.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryByTemplateTask extends SuningJsonTask {
    /**
     * Set once by the constructor and read on each getRequestBody call; a null id is passed on
     * unchanged as the parameter value.
     */
    private String templateId;
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The cast requires a JSONObject reply; a null reply reaches parseCategories and is
        // reported as failure there.
        JSONObject j = (JSONObject) result;
        return parseCategories(j);
    }

    public CategoryByTemplateTask(String templateId) {
        super();
        this.templateId = templateId;
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24366, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            // A fresh list is built on every call, so the body always holds the current templateId
            // as its only entry.
            List<NameValuePair> list = new ArrayList();
            list.add(new BasicNameValuePair("templateId", this.templateId));
            return list;
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24365, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/template/gateway/queryCategroy.do";
        }
    }

    public SuningNetResult parseCategories(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24367, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else if (response == null) {
            return new BasicNetResult(false);
        } else {
            Log.d("CategoryByTemplateId", response.toString());
            // A reply whose code is missing or is anything but "1" (for example "0") is a failure,
            // whatever data it carries.
            if ("1".equals(response.optString("code"))) {
                // optJSONArray gives null both when data is absent and when it is not an array,
                // and both cases take the null-payload branch below.
                JSONArray categories = response.optJSONArray("data");
                // Both a missing array and an empty one such as data: [] count as success with a
                // null payload, so a successful result may carry null rather than an empty
                // NotificationList; fromJsonArray only ever sees a non-empty array.
                if (categories != null && categories.length() != 0) {
                    NotificationList notificationList = NotificationList.fromJsonArray(categories);
                    return new BasicNetResult(true, notificationList);
                } else {
                    return new BasicNetResult(true, null);
                }
            } else {
                return new BasicNetResult(false);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network error gives the same failed result as a bad code, so callers cannot tell the
        // two apart from the result alone.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24368, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }
}
