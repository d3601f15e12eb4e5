/*
 * Fetches the list of feedback types with a GET request to a configured address and wraps the
 * parsed list in a result. The request carries a single fixed code parameter. The reply is parsed
 * with Gson, and three outcomes are logged to statistics, each with its own code and message: a
 * reply that cannot be parsed, a success code with an empty list, and a non-zero code. The
 * result's success flag is true for every non-null reply, so callers must inspect the entity to
 * see what came back. A null reply or a transport error yields null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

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
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:意见反馈类型网络请求类.
 */

public class FeedbackTypeListTask extends SuningJsonTask {
    /**
     * Passed to each PatchProxy.proxy call here; a supported proxy result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private static final String TAG = "FeedbackTypeListTask";
    /**
     * Fixed value sent as the request's only parameter.
     */
    private String code = "1106";

    public FeedbackTypeListTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31591, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The address comes from the chat config singleton, looked up through the application
        // context.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackTypeListUrl();
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31592, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The body holds just the code pair.
        List<NameValuePair> mParams = new ArrayList<>();
        mParams.add(new BasicNameValuePair("code", code));
        return mParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31593, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply yields null, and nothing is logged.
        if (response == null) {
            return null;
        }

        FeedbackTypeListEntity entity = null;
        try {
            // A parse exception is swallowed, leaving entity null for the first branch below.
            entity = new Gson().fromJson(response.toString(), FeedbackTypeListEntity.class);
        } catch (Exception ex) {
        }

        // The null check must come first, because the later branches call getResCode on the
        // entity.
        if (entity == null) {
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context,
                            "云信建议反馈页面",
                            getUrl(),
                            LogStatisticsUtils.getLogCode("appfeedbacktype","2101"),
                            "意见反馈类型获取失败"+response.toString(),
                            this.getClass());
        } else if (entity.getResCode() == 0 && (entity.getResData() == null || entity.getResData().isEmpty())) {
            // This branch is reached when the result code is 0 but resData is null or empty. It
            // logs code 2102 without the reply text.
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context,
                            "云信建议反馈页面",
                            getUrl(),
                            LogStatisticsUtils.getLogCode("appfeedbacktype","2102"),
                            "意见反馈类型为空",
                            this.getClass());
        } else if (entity.getResCode() != 0) {
            // A non-zero result code is logged with the same code and message as a parse failure.
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context,
                            "云信建议反馈页面",
                            getUrl(),
                            LogStatisticsUtils.getLogCode("appfeedbacktype","2101"),
                            "意见反馈类型获取失败"+response.toString(),
                            this.getClass());
        }

        // The flag is true in every branch that reaches here, including when entity is null, so
        // the entity's own fields tell callers what came back.
        return new CommonNetResult<FeedbackTypeListEntity>(true, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31594, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // A transport error gives null instead of a result object.
        return null;
    }

    @Override
    public int getTimeoutMs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31595, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The timeout is whatever DataUtils.delay5SecLater(3000) returns, narrowed to an int.
        return (int) DataUtils.delay5SecLater(3000);
    }
}
