/*
 * Queries subscription information for a queue type, business id and entry type and reports it
 * only to the listener passed at construction. post starts the task with the shared
 * onResultListener. The callback maps a missing or unsuccessful result to onFailed and any
 * successful one to onSuccess.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.network.task.GetSubscriptionInfoTask;

public class GetSubscriptionInfoProcessor {

    private static final String TAG = "GetSubscriptionInfoProcessor";

    private Context context;

    private OnGetSubscriptionInfoListener listener;

    public GetSubscriptionInfoProcessor(Context context, OnGetSubscriptionInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * enterType is passed as an int together with the two strings. The call returns at once, and
     * the result arrives through the listener.
     */
    public void post(String queueType, String businessId, int enterType) {
        GetSubscriptionInfoTask task = new GetSubscriptionInfoTask(context);
        task.setParams(queueType, businessId, enterType);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    /*
       onResult回调
    */

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        // A successful result is passed on after its data is cast to SubscriptionEntity, with no
        // check for empty data, so onSuccess may receive null.
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyListener(false, null);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
                SubscriptionEntity entity = (SubscriptionEntity) result.getData();
                notifyListener(true, entity);
            }
        }
    };


    /**
     * Does nothing without a listener, and entity is used only on the success path.
     */
    private void notifyListener(boolean result, SubscriptionEntity entity) {
        if (listener != null) {
            if (result) {
                listener.onSuccess(entity);
            } else {
                listener.onFailed();
            }
        }
    }

    /**
     * Implemented by callers; onSuccess must accept a null entity.
     */
    public interface OnGetSubscriptionInfoListener {
        void onSuccess(SubscriptionEntity entity);

        void onFailed();
    }
}
