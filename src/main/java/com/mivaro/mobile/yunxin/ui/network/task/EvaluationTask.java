/*
 * Submits a chat evaluation: setParams copies the fields of an EvaluationEntity, getRequestBody
 * sends them with a fixed cmd of "opinion" and the app code from YunXinConfig, and onNetResponse
 * turns the reply's code into a CommonNetResult. The fields become empty strings after setParams,
 * but stay null if it is never called or only gets a null entity, and then the pairs carry null
 * values. A reply whose code is not "1" is logged as a statistics failure yet still returned with
 * the success flag set, so callers must inspect the code string. Every method but getMethod first
 * defers to PatchProxy.proxy when it reports isSupported.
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
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 云信界面评价
 */

public class EvaluationTask extends SuningJsonTask {
    private static final String TAG = "EvaluationTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String companyId;
    private String chatId;
    private String opinion;
    private String unsatisfy;
    private String desp;
    private Context context;

    public EvaluationTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31567, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return YunxinChatConfig.getInstance(context).getChatTimelyYunXinEvaluationUrl();
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31568, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The cmd pair always comes first, ahead of the entity fields.
            nvps.add(new BasicNameValuePair("cmd", "opinion"));

            nvps.add(new BasicNameValuePair("companyId", companyId));
            nvps.add(new BasicNameValuePair("chatId", chatId));
            nvps.add(new BasicNameValuePair("opinion", opinion));
            nvps.add(new BasicNameValuePair("unsatisfy", unsatisfy));
            nvps.add(new BasicNameValuePair("desp", desp));
            // appCode is read from YunXinConfig each time the body is built, not stored by
            // setParams.
            nvps.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));

            return nvps;
        }
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 31569, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.i(TAG, "_fun#onNetResponse");
            // A null reply is logged under code 2102 and yields null rather than a failure result,
            // so callers must null-check.
            if (result == null) {
                SuningLog.w(TAG, "_fun#onNetResponse:response is null");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                        "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appeva", "2102"),
                        "接口成功数据为空", getClass());
                return null;
            }
            // A missing code comes back from optString as an empty string, which also triggers the
            // 2101 log.
            String code = result.optString("code");
            if (!"1".equals(code)) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                        "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appeva", "2101"),
                        "接口成功返回异常" + ",code=" + code, getClass());
            }
            SuningLog.d(TAG, "_fun#onNetResponse:code = " + code);
            // The flag is true whenever a reply arrived; for example, code "0" is logged as a
            // failure and still returned as CommonNetResult(true, "0").
            return new CommonNetResult<String>(true, code);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31570, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        } else {
            SuningLog.w(TAG, "_fun#onNetErrorResponse");
            // Network errors produce null rather than a failure result.
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setParams(EvaluationEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 31571, new Class[]{EvaluationEntity.class}, Void.TYPE).isSupported) {
            return;
        } else if (entity == null) {
            return;
        } else {
            // Each empty or null getter value becomes an empty string, so once this branch has run
            // no field is sent as null.
            this.companyId = TextUtils.isEmpty(entity.getCompanyId()) ? "" : entity.getCompanyId();
            this.chatId = TextUtils.isEmpty(entity.getChatId()) ? "" : entity.getChatId();
            this.opinion = TextUtils.isEmpty(entity.getOpinion()) ? "" : entity.getOpinion();
            this.unsatisfy = TextUtils.isEmpty(entity.getUnsatisfy()) ? "" : entity.getUnsatisfy();
            this.desp = TextUtils.isEmpty(entity.getDesp()) ? "" : entity.getDesp();
        }

    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31572, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Includes the context's own toString alongside the request fields.
            return "EvaluationTask [context=" + context + ", companyId=" + companyId + ", chatId=" + chatId + ", opinion=" + opinion + ", unsatisfy=" + unsatisfy + ", desp=" + desp + "]";
        }
    }

}
