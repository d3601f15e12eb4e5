/*
 * Both post overloads build a ChannelAndCustomerInfoQueryTask, set its parameters and hand it to
 * execute, which attaches the one shared result listener and starts the task. That listener turns
 * the task's answer into exactly one listener call: onSuccess with the two entities as the result
 * holds them, or onFailed with a code. The listener is fixed at construction, so every query made
 * through one instance reports to it.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.ChannelAndCustomerNetInfoResult;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelAndCustomerInfoQueryTask;

/**
 * Queries a channel's and an agent's information and hands both to the listener; a failed or
 * empty answer goes to onFailed with the error code (-1 when there is no answer).
 */
public class ChannelAndCustomerInfoQueryProcessor {
    private static final String TAG = "ChannelAndCustomerInfoQueryProcessor";

    private Context context;
    private OnChannelAndCustomerInfoQueryListener listener;

    public interface OnChannelAndCustomerInfoQueryListener {
        void onSuccess(ChannelInfoEntity channelInfo, CustomerInfoEntity customerInfo);

        void onFailed(int statusCode);
    }

    public ChannelAndCustomerInfoQueryProcessor(Context context, OnChannelAndCustomerInfoQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The app code is the module's own. */
    public void post(String channelId, String userId) {
        ChannelAndCustomerInfoQueryTask task = new ChannelAndCustomerInfoQueryTask(context);
        task.setParams(channelId, userId);
        execute(task);
    }

    public void post(String channelId, String userId, String appCode) {
        ChannelAndCustomerInfoQueryTask task = new ChannelAndCustomerInfoQueryTask(context);
        task.setParams(channelId, userId, appCode);
        execute(task);
    }

    private void execute(ChannelAndCustomerInfoQueryTask task) {
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    /**
     * Created once per instance and reused for every task, so it holds no per-query state and
     * cannot tell overlapping queries apart.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            // Success needs both the right result type and isSuccess; a successful result may
            // still carry null entities, which onSuccess receives as they are.
            if (result instanceof ChannelAndCustomerNetInfoResult && result.isSuccess()) {
                ChannelAndCustomerNetInfoResult infoResult = (ChannelAndCustomerNetInfoResult) result;
                listener.onSuccess(infoResult.getChannelInfo(), infoResult.getCustomerInfo());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                // For example, a null result gives -1, while a failed result gives its own error
                // code.
                listener.onFailed(result == null ? -1 : result.getErrorCode());
            }
        }
    };
}
