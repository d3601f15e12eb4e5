/*
 * Loads one page of subscription menu feed data for a store and passes a FeedEachPageInfoEntity to
 * a callback. post builds a new QuerySubscriptionMenuNewTask with the store code, menu type, page
 * size and channel, attaches the shared listener and executes it. The callback is called once per
 * result: with the entity on success, or with null for a null or failed result. A null callback
 * drops results.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QuerySubscriptionMenuNewTask;

public class QuerySubscriptionMenuNewProcessor {

    private static final String TAG = "QuerySubscriptionMenuNewProcessor";

    private Context context;
    private QueryMenuCallback callback;

    public QuerySubscriptionMenuNewProcessor(Context context, QueryMenuCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * All four values are strings and reach the task in the same order; the page size is a String
     * here, not an int.
     */
    public void post(String storeCode,String menuType,String pageSize, String channel) {
        QuerySubscriptionMenuNewTask task = new QuerySubscriptionMenuNewTask(context);
        task.setParams(storeCode, menuType, pageSize, channel);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // The casts assume a CommonNetResult whose data is a FeedEachPageInfoEntity; other
            // types throw ClassCastException before the callback runs.
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , QueryTemplateProcessor " + commonNetResult.getData());
                FeedEachPageInfoEntity feedListJsonBean = (FeedEachPageInfoEntity) commonNetResult.getData();
                if (callback != null) {
                    callback.onResult(feedListJsonBean);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }
    };

    /**
     * onResult receives null after a failed request, and also when a successful one has no data.
     */
    public interface QueryMenuCallback {

        void onResult(FeedEachPageInfoEntity feedEachPageInfoEntity);
    }
}
