/*
 * Fetches a customer's live info for a session with GetCustomLiveInfoTask and hands the entity to
 * an OnCustomLiveResultListener. Success and failure share the single onResult callback: a failed
 * or null result gives null, and success gives the result's data cast to CustomLiveInfoEntity. The
 * listener is called directly, without a null check, so it must be supplied to the constructor.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.CustomLiveInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.GetCustomLiveInfoTask;

/**
 * 获取客户实时信息   处理类
 */
public class GetCustomLiveInfoProcessor {
    private static final String TAG = "GetCustomLiveInfoProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCustomLiveResultListener listener;
    private Context context;

    public GetCustomLiveInfoProcessor(Context context, OnCustomLiveResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The listener is attached before the params are set; both only need to happen before execute,
     * which starts the request.
     */
    public void get(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 31269, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new GetCustomLiveInfoTask(context);
        task.setOnResultListener(onResultListener);
        ((GetCustomLiveInfoTask) task).setParams(sessionId);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult logical) {
            if (PatchProxy.proxy(new Object[]{task, logical}, this, changeQuickRedirect, false, 31270, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // Failure is reported as onResult(null), so callers cannot tell a failed request from
            // a successful one with empty data.
            if (logical == null || !logical.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                listener.onResult(null);
            } else if (logical.isSuccess()) {
                // The result must be a CommonNetResult; any other result type throws
                // ClassCastException here.
                CommonNetResult commonNetResult = (CommonNetResult) logical;
                CustomLiveInfoEntity infoEntity = commonNetResult == null ? null : (CustomLiveInfoEntity) commonNetResult.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , orderList : " + infoEntity);
                listener.onResult(infoEntity);
            }
        }
    };

    /**
     * A single callback for both outcomes; infoEntity is null whenever the request failed or
     * returned no data.
     */
    public interface OnCustomLiveResultListener {
        void onResult(CustomLiveInfoEntity infoEntity);
    }
}
