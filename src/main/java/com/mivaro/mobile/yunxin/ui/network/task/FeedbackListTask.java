/*
 * Fetches the customer's feedback list: setParams sets the customer id and problem state,
 * getRequestBody adds fixed paging and utm values, and onNetResponse parses the whole reply with
 * Gson into a FeedbackListEntity. A parse failure or a non-zero resCode is logged as a statistics
 * failure, but the result is still wrapped with the success flag set, so callers must check the
 * entity and its resCode. A null reply or a network error returns null. Each method but getMethod
 * first returns the PatchProxy.proxy result when it reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 云信建议反馈列表
 */

public class FeedbackListTask extends SuningJsonTask {
    private static final String TAG = "FeedbackListTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String customerId;
    /**
     * Defaults to 0 when setParams is not called, and is sent as decimal text, so 2 becomes "2".
     */
    private int problemState;
    /**
     * No method changes pageNo, pageSize or utm, so every request sends pageNo 1, pageSize 200 and
     * utm 004.
     */
    private String pageNo = "1";
    private String pageSize = "200";
    private String utm = "004";
    private Context context;

    public FeedbackListTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31579, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // The config is looked up with the application context rather than the one passed to
            // the constructor.
            return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackListUrl();
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31580, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            nvps.add(new BasicNameValuePair("customerId", customerId));
            nvps.add(new BasicNameValuePair("problemState", problemState + ""));
            nvps.add(new BasicNameValuePair("pageNo", pageNo));
            nvps.add(new BasicNameValuePair("pageSize", pageSize));
            nvps.add(new BasicNameValuePair("utm", utm));

            return nvps;
        }
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 31581, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.i(TAG, "_fun#onNetResponse");
            if (result == null) {
                return null;
            }
            FeedbackListEntity entity = null;
            // Any parse exception is swallowed, leaving entity null for the check below.
            try {
                Gson gson = new Gson();
                // Gson maps the reply's fields onto FeedbackListEntity by name and ignores fields
                // the entity lacks.
                entity = gson.fromJson(result.toString(), FeedbackListEntity.class);
            } catch (Exception e) {
            }
            // Both a failed parse and a non-zero resCode reach this log, with the full reply text
            // appended to the message.
            if (entity == null || entity.getResCode() != 0) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                        "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appmyfeedback", "2101"),
                        "我的意见反馈获取失败" + result.toString(), getClass());
            }
            // Success is reported even when entity is null or resCode is non-zero.
            return new CommonNetResult<FeedbackListEntity>(true, entity);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31582, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.w(TAG, "_fun#onNetErrorResponse");
            return null;
        }
    }

    /**
     * 设置超时时间
     */
    @Override
    public int getTimeoutMs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31583, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int time;
            // The timeout is whatever DataUtils.delay5SecLater returns for 3000, narrowed from
            // long to int.
            time = (int) DataUtils.delay5SecLater(3000L);
            return time;
        }
    }

    @Override
    public int getMethod() {
        // Returns 0, unlike the 1 returned by the other three tasks.
        return 0;
    }

    public void setParams(String customerId, int problemState) {
        if (PatchProxy.proxy(new Object[]{customerId, new Integer(problemState)}, this, changeQuickRedirect, false, 31584, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            // An empty or null customer id is sent as an empty string.
            this.customerId = TextUtils.isEmpty(customerId) ? "" : customerId;
            this.problemState = problemState;
        }

    }

}
