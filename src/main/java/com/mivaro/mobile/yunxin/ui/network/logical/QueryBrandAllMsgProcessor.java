/*
 * Sends a request for a brand's message records and hands the outcome to the caller's Handler as a
 * message. post builds a fresh QueryBrandAllMsgTask on each call, attaches the shared result
 * listener and executes it. The listener maps a successful result to code 589896 with the parsed
 * PushMsgListEntity, and a null or unsuccessful result to 589897. notifyResult delivers either
 * code, and drops the result when no Handler was given.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgListEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryBrandAllMsgTask;

/**
 * 查询品牌下所有消息的业务处理类
 */

public class QueryBrandAllMsgProcessor {
    private static final String TAG = "QueryBrandAllMsgProcessor";
    private Handler handler;
    private Context context;

    public QueryBrandAllMsgProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 查询品牌所有消息记录
     * @param uid
     * @param brandCode
     * @param pageIndex
     */
    public void post(String uid, String brandCode, int pageIndex) {
        QueryBrandAllMsgTask task = new QueryBrandAllMsgTask(context);
        // setParams takes the brand code first and then uid, which is the reverse of the order
        // post receives them in.
        task.setParams(brandCode, uid, pageIndex);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    /**
     * Created once per processor and reused by every task. It keeps no per-request state, so
     * replies from overlapping posts are each handled on their own.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // The result must be a CommonNetResult whose data is a PushMsgListEntity, or these
                // casts throw ClassCastException.
                CommonNetResult  commonNetResult = (CommonNetResult) result;
                SuningLog.i(TAG, "_fun#onResult:result success , SubscriptionListJsonBean " + commonNetResult.getData());
                notifyResult(589896, (PushMsgListEntity) commonNetResult.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589897, null);
            }
        }
    };

    /**
     * 告诉订阅列表 查询是否成功
     *
     * @param what 是否成功
     * @param data 返回数据
     */
    private void notifyResult(int what, PushMsgListEntity data) {
        if (handler != null) {
            // A successful reply with no data also takes the empty-message path, so a receiver can
            // get 589896 with obj unset and must check obj before using it.
            if (data != null) {
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = data;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
