/*
 * Requests subscription data for a customer, paged by the last page size and filtered by a block
 * template key, and forwards the SubscriptionsEntity to a Handler. post stores the customer
 * number, builds a QueryCustNoFollowsTask with the three arguments, attaches onResultListener and
 * starts it. A successful result becomes message 589894 carrying the entity, and a null or failed
 * one becomes 589895 with no payload.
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
import com.mivaro.mobile.yunxin.ui.network.task.QueryCustNoFollowsTask;

public class QueryCustNoFollowsProcessor {
    private static final String TAG = "QueryCustNoFollowsProcessor";
    //context
    private Context context;
    //handler
    private Handler handler;
    /**
     * Set on each post to custNum, or to an empty string when custNum is null or empty.
     */
    private String mCustNum;

    //回调监听listener
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(SuningNetTask task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // A success whose getData() returns null still uses code 589894 but is delivered
                // as an empty message by notifyResult.
                CommonNetResult<SubscriptionsEntity> commonNetResult = (CommonNetResult<SubscriptionsEntity>) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonNetResult.getData());
                notifyResult(589894, commonNetResult.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589895, null);
            }
        }
    };

    public QueryCustNoFollowsProcessor(Context context, Handler handler) {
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
        QueryCustNoFollowsTask task = new QueryCustNoFollowsTask(context);
        task.setParams(custNum, lastPageSize, blockTplKey);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    /**
     * Nothing is sent when no handler was supplied. A non-null entity travels in obj of a pooled
     * Message; otherwise sendEmptyMessage sends what alone.
     */
    private void notifyResult(int what, SubscriptionsEntity entity) {
        if (handler != null) {
            if (entity != null) {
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
