/*
 * Requests a page of robot orders and passes the RobotServiceResult to a listener. get starts a
 * new QueryRobotOrderListTask per call with its six parameters. The shared result listener calls
 * the listener once per task result: with the typed result on success, otherwise with null.
 * setListener can replace the receiver at any time, and whichever listener is set when the result
 * arrives is the one called.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryRobotOrderListTask;

public class QueryRobotOrderListProcessor {
    private static final String TAG = "QueryRobotOrderListProcessor";
    private Context context;

    private OnRobotOrderListQueryListener listener;

    public QueryRobotOrderListProcessor(Context context, OnRobotOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passing null here makes later results be dropped silently, including those of tasks already
     * running.
     */
    public void setListener(OnRobotOrderListQueryListener listener) {
        this.listener = listener;
    }

    public void get(String custNum, int pageIndex, int pageSize, String storeCode, String parentId, String memo) {
        QueryRobotOrderListTask task = new QueryRobotOrderListTask(context);
        task.setParams(custNum, pageIndex, pageSize, storeCode, parentId, memo);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task,
                                 SuningNetResult result) {
            // Three outcomes: a successful RobotServiceResult is passed on; a successful result of
            // any other type gives null; a null or failed result also gives null. The listener
            // cannot tell the two null cases apart.
            if (result != null && result.isSuccess()) {
                if (result instanceof RobotServiceResult) {
                    RobotServiceResult robotServiceResult = (RobotServiceResult) result;
                    if (listener != null) {
                        listener.onResult(robotServiceResult);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        }
    };

    /**
     * onResult receives null for every outcome except a successful RobotServiceResult.
     */
    public interface OnRobotOrderListQueryListener {

        void onResult(RobotServiceResult result);
    }
}
