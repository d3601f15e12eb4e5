/*
 * Queries history push messages for a subscription type and posts the list to a Handler. post sets
 * up a new QuerySubscriptionHistoryMsgTask with the type, isFirst and msgId, attaches the shared
 * listener and executes it. Success sends the List<PushMsgEntity> under one code; a null or failed
 * result sends null under another. Without a Handler, results are dropped.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.network.task.QuerySubscriptionHistoryMsgTask;

import java.util.List;

public class QuerySubscriptionHistoryMsgProcessor {
    private static final String TAG = "QuerySubscriptionHistoryMsgProcessor";
    private Context context;
    private Handler handler;

    public QuerySubscriptionHistoryMsgProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String subscriptionType, int isFirst, String msgId) {
        QuerySubscriptionHistoryMsgTask subscriptionMsgTask = new QuerySubscriptionHistoryMsgTask(context);
        subscriptionMsgTask.setPamars(subscriptionType, isFirst, msgId);
        SuningLog.i(TAG, "_fun#post:task = " + subscriptionMsgTask);
        subscriptionMsgTask.setOnResultListener(listener);
        subscriptionMsgTask.execute();
    }

    /**
     * A fresh Message is built each time, and it is sent even when obj is null, so receivers must
     * check msg.obj for the failure code.
     */
    private void notifyResult(int what, List<PushMsgEntity> obj) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
                // The data is read from the base result rather than through CommonNetResult. The
                // generic cast is unchecked, so a list holding other element types only fails
                // later, when its items are read.
                List<PushMsgEntity> list = (List<PushMsgEntity>) result.getData();
                notifyResult(524401, list);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(32882, null);
            }
        }
    };
}
