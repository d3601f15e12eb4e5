/*
 * Describes the request that fetches the "soda_app_setting" switch set and turns its JSON reply
 * into a SwitchResult. The overrides supply the method, body and URL to BaseJsonTask, and
 * parseData converts the reply. InitialService then reads the SwitchResult from the task result.
 */
package com.mivaro.mobile.snsoda.base.initial;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchItem;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchResult;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchConfigRequest extends BaseJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.mivaro.mobile.snsoda.base.json.BaseJsonTask
    public int getMethod() {
        return 0;
    }

    @Override // com.mivaro.mobile.snsoda.base.json.BaseJsonTask
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13195, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The body carries a single pair, key=soda_app_setting.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("key", "soda_app_setting"));
        return arrayList;
    }

    @Override // com.mivaro.mobile.snsoda.base.json.BaseJsonTask
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13196, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The fixed path is appended to UrlConfig.supisRootUrl, so the host and environment follow
        // that root value.
        return UrlConfig.supisRootUrl + "/supis-web/commonComponents/configByJson.do";
    }

    @Override // com.mivaro.mobile.snsoda.base.json.BaseJsonTask
    public Object parseData(JSONObject jSONObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 13194, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // A null reply, or one without a "switchs" array, yields null; the listener in
        // InitialService skips null data.
        if (jSONObject == null) {
            return null;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("switchs");
        if (optJSONArray == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // Entries that are not objects are dropped. optString gives "" for a missing field, so
        // items never hold null strings. For example, [{"key":"a","value":"1"}, 5] gives one item
        // with key "a", value "1" and desc "".
        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            if (optJSONObject != null) {
                SwitchItem switchItem = new SwitchItem();
                switchItem.setKey(optJSONObject.optString("key"));
                switchItem.setValue(optJSONObject.optString("value"));
                switchItem.setDesc(optJSONObject.optString("desc"));
                arrayList.add(switchItem);
            }
        }
        // An empty array still yields a SwitchResult, holding an empty list.
        SwitchResult switchResult = new SwitchResult();
        switchResult.setItems(arrayList);
        return switchResult;
    }
}
