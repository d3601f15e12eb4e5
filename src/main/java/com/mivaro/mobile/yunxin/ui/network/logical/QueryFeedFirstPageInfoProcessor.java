/*
 * Queries first-page feed information for a customer and gather type and hands the resulting
 * FeedFirstPageInfoEntity to a QueryFirstPageInfoCallback. post builds a
 * QueryFeedFirstPageInfoTask, registers onResultListener and runs it. onResultListener passes the
 * entity to the callback on success and null on a null or failed result. The callback is called
 * directly inside onResult, so no Handler or thread switch is involved in this class.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.FeedFirstPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryFeedFirstPageInfoTask;

public class QueryFeedFirstPageInfoProcessor {
    private static final String TAG = "QueryFeedFirstPageInfoProcessor";
    //context
    private Context context;
    private QueryFirstPageInfoCallback callback;

    public QueryFeedFirstPageInfoProcessor(Context context, QueryFirstPageInfoCallback callBack) {
        this.context = context;
        this.callback = callBack;
    }

    //回调监听listener
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            // Both branches call the same callback method, so a null argument covers failure and a
            // success with null data alike; callers cannot tell them apart.
            if (result != null && result.isSuccess()) {
                CommonNetResult<FeedFirstPageInfoEntity> commonNetResult = (CommonNetResult<FeedFirstPageInfoEntity>) result;
                SuningLog.i(TAG, "_fun#onResult:result success , QueryTemplateProcessor " + commonNetResult.getData());
                FeedFirstPageInfoEntity firstPageEntity = commonNetResult.getData();
                if (callback != null) {
                    callback.onResult(firstPageEntity);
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
     * custNum and gatherType are passed to the task unchanged, with no null or empty check.
     */
    public void post(String custNum, String gatherType) {
        QueryFeedFirstPageInfoTask task = new QueryFeedFirstPageInfoTask(context);
        task.setParams(custNum, gatherType);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    /**
     * Implemented by the caller; onResult receives the entity, or null when the query failed or
     * returned no data.
     */
    public interface QueryFirstPageInfoCallback {
        void onResult(FeedFirstPageInfoEntity firstPageInfoEntity);
    }

}
