/*
 * Loads first-page subscription menu feed data for a subNum and passes a FeedFirstPageInfoEntity
 * to a callback. post builds a new QuerySubscriptionMenuTask with that single parameter, attaches
 * the shared listener and executes it. On success the callback gets the entity; for a null or
 * failed result it gets null. Results are dropped when no callback was given.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.FeedFirstPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QuerySubscriptionMenuTask;

public class QuerySubscriptionMenuProcessor {

    private static final String TAG = "QuerySubscriptionMenuProcessor";

    private Context context;
    private QueryMenuCallback callback;

    public QuerySubscriptionMenuProcessor(Context context, QueryMenuCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call starts its own task, and results come back through the callback with no link to
     * the subNum that produced them.
     */
    public void post(String subNum) {
        QuerySubscriptionMenuTask task = new QuerySubscriptionMenuTask(context);
        task.setParams(subNum);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // The casts require a CommonNetResult carrying a FeedFirstPageInfoEntity; a mismatch
            // throws ClassCastException instead of reaching the callback.
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , QueryTemplateProcessor " + commonNetResult.getData());
                FeedFirstPageInfoEntity feedFirstPageInfoEntity = (FeedFirstPageInfoEntity) commonNetResult.getData();
                if (callback != null) {
                    callback.onResult(feedFirstPageInfoEntity);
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
     * Same name as the callback in QuerySubscriptionMenuNewProcessor but a different type: this
     * one takes FeedFirstPageInfoEntity, so the two are not interchangeable.
     */
    public interface QueryMenuCallback {

        void onResult(FeedFirstPageInfoEntity feedFirstPageInfoEntity);
    }
}
