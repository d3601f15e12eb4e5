/*
 * Requests one page of a product list through a QuerySxyProductListTask and hands the outcome to a
 * listener. get passes the query condition, page number, chat id and template code. The shared
 * onResultListener field turns each finished request into one listener call when a listener is
 * set, carrying either a RobotServiceResult or null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.task.QuerySxyProductListTask;

/**
 * Fetches the next page of the sales robot's product list; the listener gets the result, or null
 * when the request failed.
 */
public class QuerySxyProductListProcessor {
    private static final String TAG = "QuerySxyProductListProcessor";
    private Context context;
    private OnSxyProductListQueryListener listener;

    public QuerySxyProductListProcessor(Context context, OnSxyProductListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String queryCondition, int currentPage, String chatId, String templateCode) {
        QuerySxyProductListTask task = new QuerySxyProductListTask(context);
        task.setParams(queryCondition, currentPage, chatId, templateCode);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            // Null stands for any failure: a missing result, an unsuccessful one, or a successful
            // result of another type. Callers must check for null before using the result.
            listener.onResult(result != null && result.isSuccess() && result instanceof RobotServiceResult
                    ? (RobotServiceResult) result : null);
        }
    };

    public interface OnSxyProductListQueryListener {

        void onResult(RobotServiceResult robotServiceResult);
    }
}
