/*
 * Loads one batch of push messages for a subscription and reports them, together with the
 * SubscriptionEntity fixed at construction, to an OnQueryFirstSubscriptionMsgListener. post
 * creates a QueryFirstSubscriptionMsgTask for the subscription number and batch, attaches
 * resultListener and executes it. resultListener takes the result data as a List of PushMsgEntity
 * on success and calls notifyListener, which routes to onSuccess or onFailed.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.network.task.QueryFirstSubscriptionMsgTask;

import java.util.List;

/**
 * 功能描述：查询订阅号首页数据处理器
 */
public class QueryFirstSubscriptionMsgProcessor {
    private final static String TAG = "QueryFirstSubscriptionMsgProcessor";

    //context
    private Context context;
    //listener
    private OnQueryFirstSubscriptionMsgListener listener;
    /**
     * Echoed back in both the success and failure callbacks so a caller running several processors
     * can tell which subscription an answer belongs to; it is assigned only in the constructor.
     */
    private SubscriptionEntity querySubscriptionInfo;

    //回调监听listener
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
                // The result data is taken directly as the message list; a null or empty list
                // still counts as success and goes to onSuccess.
                List<PushMsgEntity> entityList = (List<PushMsgEntity>) result.getData();
                notifyListener(true, querySubscriptionInfo, entityList);

            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyListener(false, querySubscriptionInfo, null);
            }
        }
    };


    public QueryFirstSubscriptionMsgProcessor(Context context, OnQueryFirstSubscriptionMsgListener listener, SubscriptionEntity subscriptionEntity) {
        this.context = context;
        this.listener = listener;
        this.querySubscriptionInfo = subscriptionEntity;
    }

    public void post(String subscriptNum, int batch) {
        QueryFirstSubscriptionMsgTask task = new QueryFirstSubscriptionMsgTask(context);
        task.setParams(subscriptNum, batch);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(resultListener);
        task.execute();
    }

    /**
     * result selects the branch: true calls onSuccess with the entity and list, false calls
     * onFailed with only the entity. Nothing is called when no listener was supplied.
     */
    private void notifyListener(boolean result, SubscriptionEntity subscriptionEntity,
                                List<PushMsgEntity> pushMsgEntityList) {
        if (listener != null) {
            if (result) {
                listener.onSuccess(subscriptionEntity, pushMsgEntityList);
            } else {
                listener.onFailed(subscriptionEntity);
            }
        }
    }

    public interface OnQueryFirstSubscriptionMsgListener {

        void onSuccess(SubscriptionEntity subscriptionEntity, List<PushMsgEntity> pushMsgentityList);

        void onFailed(SubscriptionEntity subscriptionEntity);
    }

}
