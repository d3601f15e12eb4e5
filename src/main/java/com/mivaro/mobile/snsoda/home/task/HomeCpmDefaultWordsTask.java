/*
 * Fetches CPM default words from the thumb host for a given pid, user, device and city, and builds
 * either a HomeCMSBean or a HomeCMSBeanTestB from the reply. setParams fills every request field
 * and also the variant that parseResponse later reads. The same task instance must therefore be
 * configured before it is sent and then used to parse the reply. Success here means a code of "0",
 * unlike the "1" checks in the other home tasks.
 */
package com.mivaro.mobile.snsoda.home.task;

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
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBeanTestB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeCpmDefaultWordsTask extends SuningJsonTask {
    public static ChangeQuickRedirect patchRedirect;
    private String pid;
    private String userId;
    private String devId;
    private String city;
    /**
     * Chooses the bean type in parseResponse: 1 selects HomeCMSBeanTestB, and any other value,
     * including the default 0, selects HomeCMSBean.
     */
    private int variant;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Sets all five fields at once; nothing else assigns them, so a task never configured sends
     * nulls and parses with variant 0.
     */
    public void setParams(String pid, String userId, String devId, String city, int variant) {
        this.pid = pid;
        this.userId = userId;
        this.devId = devId;
        this.city = city;
        this.variant = variant;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18574, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : UrlConfig.thumbUrl + "/cpm/getMCpmDefaultWords";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18575, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        // Fields are sent as stored; a field never set by setParams is passed as null to
        // BasicNameValuePair.
        arrayList.add(new BasicNameValuePair("pid", this.pid));
        arrayList.add(new BasicNameValuePair("user_id", this.userId));
        arrayList.add(new BasicNameValuePair("dev_id", this.devId));
        // clt is a fixed literal and the only parameter not taken from setParams.
        arrayList.add(new BasicNameValuePair("clt", "ard"));
        arrayList.add(new BasicNameValuePair("city", this.city));
        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 18576, new Class[]{JSONObject.class}, SuningNetResult.class);
        // Checks run in order: patched result, null reply, code not "0" (a missing code reads as
        // "" and fails), then variant. Both failure branches carry an empty message, so callers
        // cannot tell them apart. Example: code "0" with variant 1 yields a success wrapping a
        // HomeCMSBeanTestB built from the whole reply.
        return proxy.isSupported ? (SuningNetResult) proxy.result : json == null ? new BasicNetResult(false, "") : !"0".equals(json.optString("code")) ? new BasicNetResult(false, "") : 1 == this.variant ? new BasicNetResult(true, new HomeCMSBeanTestB(json)) : new BasicNetResult(true, new HomeCMSBean(json));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{suningNetError}, this, patchRedirect, false, 18577, new Class[]{SuningNetError.class}, SuningNetResult.class);
        // Network errors yield the same failed, empty-message result as a bad code.
        return proxy.isSupported ? (SuningNetResult) proxy.result : new BasicNetResult(false, "");
    }
}
