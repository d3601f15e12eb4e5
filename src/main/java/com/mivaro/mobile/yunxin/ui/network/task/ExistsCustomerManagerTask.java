/*
 * Asks whether a customer has a dedicated manager: setParams stores the customer number and staff
 * id, getRequestBody sends them as custNo and staffId, and onNetResponse extracts the object at
 * result.data from the reply. No return code is checked. Any reply with a result object is wrapped
 * as a successful CommonNetResult, while a missing reply, a missing result object or a network
 * error yields null. Each method but getMethod first returns the PatchProxy.proxy result when it
 * reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询专属客户经理
 *
 */
public class ExistsCustomerManagerTask extends SuningJsonTask {

    private static final String TAG = "ExistsCustomerManagerTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields stay null until setParams runs; after it they are never null.
     */
    private String custNo;
    private String staffId;
    private Context context;

    public ExistsCustomerManagerTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31573, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return YunxinChatConfig.getInstance(context).getChatTimelyYunXinExistCustomerManagerUrl();
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31574, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // If setParams was never called, both pairs carry null values.
            nvps.add(new BasicNameValuePair("custNo", custNo));
            nvps.add(new BasicNameValuePair("staffId", staffId));
            return nvps;
        }
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 31575, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.i(TAG, "_fun#onNetResponse");
            // Checking result.optJSONObject here lets the chained lookup below run without a null
            // dereference.
            if (result == null || result.optJSONObject("result") == null) {
                SuningLog.w(TAG, "_fun#onNetResponse:response is null");
                return null;
            }
            // data may still be absent, and then a success result wrapping null is returned; for
            // example {"result":{}} gives CommonNetResult(true, null).
            JSONObject resultObj = result.optJSONObject("result").optJSONObject("data");
            SuningLog.d(TAG, "_fun#onNetResponse:code = " + resultObj);
            return new CommonNetResult<JSONObject>(true, resultObj);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31576, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.w(TAG, "_fun#onNetErrorResponse");
            // Callers get null for network errors, the same as for an empty reply.
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setParams(String custNo, String staffId) {
        if (PatchProxy.proxy(new Object[]{custNo, staffId}, this, changeQuickRedirect, false, 31577, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Empty and null inputs are both stored as empty strings.
            this.custNo = TextUtils.isEmpty(custNo) ? "" : custNo;
            this.staffId = TextUtils.isEmpty(staffId) ? "" : staffId;
        }

    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31578, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return "ExistsCustomerManagerTask [context=" + context + ", custNo=" + custNo + ", storeCode=" + staffId + "]";
        }
    }

}
