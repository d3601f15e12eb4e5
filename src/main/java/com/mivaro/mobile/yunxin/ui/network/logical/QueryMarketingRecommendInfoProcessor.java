/*
 * Queries marketing recommendation data from user, district, location and scene codes and reports
 * a MarketingRecommendEntity to an OnRecommendInfoQueryListener. post creates a
 * QueryMarketingRecommendInfoTask with both the context and the activity, sets the five
 * parameters, attaches resultListener and executes it. resultListener casts the data on success
 * and passes null otherwise, and notifyListener makes the single call to the listener.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.network.task.QueryMarketingRecommendInfoTask;

/**
 * 功能描述：查询营销推荐数据处理类
 */
public class QueryMarketingRecommendInfoProcessor {

    private static final String TAG = "QueryMarketingRecommendInfoProcessor";

    //context
    private Context context;
    /**
     * Handed, alongside context, to each task that post creates.
     */
    private SuningBaseActivity activity;
    //listener
    private OnRecommendInfoQueryListener listener;

    //回调监听listener
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
                MarketingRecommendEntity recommendEntity = (MarketingRecommendEntity) result.getData();
                notifyListener(recommendEntity);

            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyListener(null);
            }
        }
    };

    public QueryMarketingRecommendInfoProcessor(Context context, SuningBaseActivity activity, OnRecommendInfoQueryListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Arguments go to the task in the order received: userId, districtCode, code, locationCode,
     * sceneCode. Nothing is checked or defaulted here, so null values reach the task unchanged.
     */
    public void post(String userId, String districtCode, String code, String locationCode, String sceneCode) {
        QueryMarketingRecommendInfoTask task = new QueryMarketingRecommendInfoTask(context, activity);
        task.setParams(userId, districtCode, code, locationCode, sceneCode);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(resultListener);
        task.execute();
    }

    /**
     * A null entity reaches the listener for a failed or null result and also for a success whose
     * data is null.
     */
    private void notifyListener(MarketingRecommendEntity recommendEntity) {
        if (listener != null) {
            listener.onResult(recommendEntity);
        }
    }

    /**
     * 监听接口
     */
    public interface OnRecommendInfoQueryListener {
        void onResult(MarketingRecommendEntity recommendEntity);
    }
}
