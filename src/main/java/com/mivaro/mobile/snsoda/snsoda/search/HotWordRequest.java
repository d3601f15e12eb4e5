/*
 * Fetches the search hot-word configuration with a GET to a fixed path under UrlConfig.libUrl and
 * turns the JSON reply into a BasicNetResult. The task framework calls getUrl, getMethod and
 * getRequestBody to build the request. It then calls onNetResponse, which hands the JSONObject to
 * parseResponse, or onNetErrorResponse when the network call fails. Each PatchProxy.proxy call
 * lets a patch attached to patchRedirect supply the return value instead of running the method
 * body.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.bean.HotWordListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordRequest extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        return parseResponse(jsonObject);
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24727, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.libUrl + "/scms/api/app/xsdhot.json";
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent, because this GET request carries only its URL.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, 24728, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (object == null) {
            return new BasicNetResult(false);
        }
        JSONObject jsonObject = object;
        // A reply without a "data" array counts as a failure, just like a null reply.
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        HotWordListBean hotWordListBean = null;
        // Takes the first element whose modelFullCode is "xsd_search_hot" and stops there. For
        // example, with data
        // [{"modelFullCode":"a"},{"modelFullCode":"xsd_search_hot","tag":[...]}], index 0 is
        // skipped and the tag array of index 1 is wrapped.
        for (int i = 0; i < data.length(); i++) {
            String modelFullCode = data.optJSONObject(i).optString("modelFullCode");
            if (modelFullCode == null) {
                return new BasicNetResult(false);
            } else {
                if (modelFullCode.equals("xsd_search_hot")) {
                    JSONArray tag = data.optJSONObject(i).optJSONArray("tag");
                    hotWordListBean = new HotWordListBean(tag, true);
                    break;
                }
            }
        }
        // If no element matches, the result is still a success but carries a null bean, so callers
        // must handle a missing list.
        return new BasicNetResult(true, hotWordListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24729, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors always become a failure with an empty-string payload, and the error
        // object is not passed on.
        return new BasicNetResult(false, "");
    }
}
