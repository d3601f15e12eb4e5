/*
 * Sends a delayed-delivery confirmation: the URL comes from YunxinChatConfig, the body is the base
 * task's pairs plus every entry of a caller-supplied map, and the JSON reply becomes a
 * CommonNetResult whose flag is true only when returnCode is "0". Callers set the map with
 * setParams before the request body is built. Every failure path that handles a reply records a
 * statistics event through LogStatisticsUtils before returning. Each method but getMethod first
 * asks PatchProxy.proxy and, when that reports isSupported, returns the patched result instead of
 * running its own body.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>
 * 确认延期发货
 */

public class DelayDeliveryConfirmTask extends YXBaseTask {

    private static final String TAG = "DelayDeliveryConfirmTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Extra request parameters; while this is null, getRequestBody adds nothing beyond the base
     * pairs.
     */
    private Map<String, String> mParms;

    public DelayDeliveryConfirmTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31563, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return YunxinChatConfig.getInstance(context).getCardConfirmUrl();
        }
    }

    /**
     * Keeps the map reference itself, so changes made to the map before the body is built show up
     * in the request.
     */
    public void setParams(Map<String, String> parms) {
        mParms = parms;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31564, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Entries are appended in the map's key-set iteration order, one pair per key, onto
            // the list the base class returns.
            List<NameValuePair> nameValuePair = super.getRequestBody();
            if (mParms != null) {
                Set<String> keyes = mParms.keySet();
                Iterator iterator = keyes.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    nameValuePair.add(new BasicNameValuePair(key, mParms.get(key)));
                }
            }
            return nameValuePair;
        }
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31565, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            // A null response skips the try block and falls through to the 2102 log below.
            if (response != null) {
                SuningLog.i(TAG, "_fun#onNetResponse" + response.toString());
                try {
                    // optString yields an empty string for a missing returnCode, so such a reply
                    // counts as a failure, as does any value other than "0".
                    if ("0".equals(response.optString("returnCode"))) {
                        return new CommonNetResult<JSONObject>(true, response);
                    } else {
                        LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                                "确认延期接口", getUrl(), LogStatisticsUtils.getLogCode("delayDeliveryCommit", "2101"),
                                "确认延期发货失败" + response.toString(), getClass());
                        // The failure result still carries the response, so callers can read the
                        // server's fields.
                        return new CommonNetResult<JSONObject>(false, response);
                    }
                } catch (Exception e) {
                    // An exception here is only logged; control then drops to the 2102 path and
                    // returns a failure with null data.
                    SuningLog.e(TAG, "_fun#new JSONObject e = " + e);
                }
            }
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                    "确认延期接口", getUrl(), LogStatisticsUtils.getLogCode("delayDeliveryCommit", "2102"),
                    "确认延期发货数据NULL", getClass());
            return new CommonNetResult<JSONObject>(false, null);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31566, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.w(TAG, "_fun#onNetErrorResponse");
            // Unlike the other tasks here, a network error returns a non-null failure result
            // rather than null.
            return new CommonNetResult<JSONObject>(false, null);
        }
    }

    @Override
    public int getMethod() {
        // The constant 1 here matches EvaluationTask and ExistsCustomerManagerTask;
        // FeedbackListTask returns 0.
        return 1;
    }

}
