/*
 * Loads a greeting text for a store and customer and gives it to a listener. get builds a
 * QueryStoreTipTask with the fixed TYPE_GREETING, the store code and the customer number, then
 * executes it. On success the CommonNetResult data is cast to String and passed on; on failure
 * only a warning is logged.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryStoreTipTask;

public class QueryStoreTipProcessor {

    private static final String TAG = "QueryStoreTipProcessor";
    /**
     * Sent as the type argument of every task this class builds; callers cannot choose another.
     */
    private static final String TYPE_GREETING = "1";
    private Context context;

    private OnStoreTipListener listener;

    public QueryStoreTipProcessor(Context context, OnStoreTipListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public void get(String storeCode, String custNum) {
        QueryStoreTipTask task = new QueryStoreTipTask(context, TYPE_GREETING, storeCode, custNum);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task,
                                 SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                // The cast requires the data to be a String or null; any other type throws
                // ClassCastException.
                String greeting = (String) commonNetResult.getData();
                SuningLog.i(TAG, "_fun#onResult:result success , greeting : " + greeting);
                if (listener != null) {
                    listener.onResult(greeting);
                }
            } else {
                // The listener is not called on this path, so a caller waiting for a greeting gets
                // no callback after a failure.
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
            }
        }
    };

    public interface OnStoreTipListener {
        void onResult(String greeting);
    }
}
