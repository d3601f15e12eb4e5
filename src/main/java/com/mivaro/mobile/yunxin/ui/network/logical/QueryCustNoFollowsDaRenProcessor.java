/*
 * Requests subscription data for a customer and reports the outcome to a Handler as a Message
 * carrying a SubscriptionsEntity. post records the customer number, creates a
 * QueryCustNoFollowsDaRenTask with the customer number, last page size and block template key,
 * registers onResultListener and executes it. onResultListener maps a successful result to code
 * 589904 with its data and anything else to 589905 without data. notifyResult then delivers that
 * pair to the handler.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCustNoFollowsDaRenTask;

/**
 * 查询用户未关注达人的逻辑处理类
 */

public class QueryCustNoFollowsDaRenProcessor {

    private static final String TAG = "QueryCustNoFollowsDaRenProcessor";
    //context
    private Context context;
    //handler
    private Handler handler;
    /**
     * Holds the custNum from the latest post call, with null or empty mapped to an empty string.
     */
    private String mCustNum;

    //回调监听listener
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult<SubscriptionsEntity> commonNetResult = (CommonNetResult<SubscriptionsEntity>) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonNetResult.getData());
                notifyResult(589904, commonNetResult.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589905, null);
            }
        }
    };

    public QueryCustNoFollowsDaRenProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 发起请求
     *
     * @param custNum
     * @param lastPageSize
     * @param blockTplKey
     */
    public void post(String custNum, int lastPageSize, String blockTplKey) {
        mCustNum = TextUtils.isEmpty(custNum) ? "" : custNum;
        QueryCustNoFollowsDaRenTask task = new QueryCustNoFollowsDaRenTask(context);
        // The task gets the custNum argument as passed, together with lastPageSize and
        // blockTplKey; nothing here checks the page size or key.
        task.setParams(custNum, lastPageSize, blockTplKey);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    /**
     * The handler may be null, in which case the outcome is dropped without any message.
     */
    private void notifyResult(int what, SubscriptionsEntity entity) {
        if (handler != null) {
            if (entity != null) {
                // obtainMessage takes a Message from the pool already targeted at this handler. A
                // null entity, including a successful result whose data is null, is sent as an
                // empty message with only what set, so receivers must read obj as possibly null
                // under 589904.
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = entity;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
